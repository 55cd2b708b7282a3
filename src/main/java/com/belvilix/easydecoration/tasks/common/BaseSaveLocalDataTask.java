/*
 * Updates locally stored data in three steps: read the current copy, let the subclass change it in
 * onHandleData, then write it back and read the save result. Cancellation is checked between
 * steps, and onCancelled cancels whichever inner tasks exist.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

public abstract class BaseSaveLocalDataTask<Data> extends BaseCommonTask<Integer, Void> {

    private AdvancedAsyncTask<? extends Object, Data> loadLocalTask;
    private AdvancedAsyncTask<? extends Object, ? extends Object> saveLocalTask;

    public BaseSaveLocalDataTask(Context context) {
        super(context);
    }

    protected abstract AdvancedAsyncTask<? extends Object, Data> onCreateLoadLocalTask();

    protected abstract Data onCreateData();

    protected abstract void onHandleData(Data data);

    protected abstract AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(Data data);

    @Override
    protected Void doInBackground() throws Exception {
        if (isCancelled()) {
            return null;
        }
        debug("loading from local\n");
        loadLocalTask = onCreateLoadLocalTask();
        loadLocalTask.execute();
        if (isCancelled()) {
            return null;
        }
        Data data = null;
        try {
            data = loadLocalTask.getResult();
            debug("load from local success\n");
        } catch (Exception error) {
            // When the local copy cannot be read, a new value from onCreateData is used, so the
            // update goes ahead instead of failing.
            data = onCreateData();
            debug("load from local fail\n");
            //do not throw
        }
        if (isCancelled()) {
            return null;
        }
        onHandleData(data);
        if (isCancelled()) {
            return null;
        }
        debug("saving to local\n");
        saveLocalTask = onCreateSaveLocalTask(data);
        saveLocalTask.execute();
        if (isCancelled()) {
            return null;
        }
        try {
            // Reading the save result brings a write failure to light; it is rethrown, so the task
            // ends with that error.
            saveLocalTask.getResult();
            debug("save to local success\n");
        } catch (Exception error) {
            debug("save to local fail\n");
            throw error;
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (loadLocalTask != null) {
            loadLocalTask.cancel(true);
        }
        if (saveLocalTask != null) {
            saveLocalTask.cancel(true);
        }
    }
}
