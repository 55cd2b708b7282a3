/*
 * Loads data through a local task supplied by the subclass and passes the result to onHandleData;
 * there is no remote fallback. doInBackground checks for cancellation between steps, and
 * onCancelled also cancels the inner task once it exists.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

public abstract class BaseLoadLocalDataTask<Data> extends BaseCommonTask<Void, Void> {

    private AdvancedAsyncTask<? extends Object, Data> loadLocalTask;

    public BaseLoadLocalDataTask(Context context) {
        super(context);
    }

    protected abstract void onPreLoadLocal();

    protected abstract AdvancedAsyncTask<? extends Object, Data> onCreateLoadLocalTask();

    protected abstract void onHandleData(Data data);

    @Override
    protected Void doInBackground() throws Exception {
        if (isCancelled()) {
            return null;
        }
        // The subclass's preparation runs before the inner load task is even created.
        onPreLoadLocal();
        if (isCancelled()) {
            return null;
        }
        Data data = null;
        debug("loading default\n");
        loadLocalTask = onCreateLoadLocalTask();
        loadLocalTask.execute();
        if (isCancelled()) {
            return null;
        }
        try {
            data = loadLocalTask.getResult();
            debug("load default success\n");
        } catch (Exception error) {
            // A failed load is swallowed, so onHandleData then receives null and must accept it.
            debug("load default fail\n");
            //do not throw
        }
        if (isCancelled()) {
            return null;
        }
        onHandleData(data);
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (loadLocalTask != null) {
            loadLocalTask.cancel(true);
        }
    }
}
