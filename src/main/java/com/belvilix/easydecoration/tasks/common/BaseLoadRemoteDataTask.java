/*
 * Gets data either from local storage or from a remote source, saves freshly fetched data locally,
 * then passes the result to onHandleData. Subclasses supply the three inner tasks and the handler;
 * doInBackground runs them in order, and onCancelled cancels whichever of them have been created.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

public abstract class BaseLoadRemoteDataTask<Data> extends BaseCommonTask<Void, Void> {

    private AdvancedAsyncTask<? extends Object, Data> loadLocalTask;
    private AdvancedAsyncTask<? extends Object, Data> loadRemoteTask;
    private AdvancedAsyncTask<? extends Object, ? extends Object> saveLocalTask;

    /**
     * When true, the local read is skipped and the remote source is queried directly.
     */
    private boolean loadRemote;

    public BaseLoadRemoteDataTask(Context context, boolean loadRemote) {
        super(context);
        this.loadRemote = loadRemote;
    }

    protected abstract AdvancedAsyncTask<? extends Object, Data> onCreateLoadLocalTask();

    protected abstract AdvancedAsyncTask<? extends Object, Data> onCreateLoadRemoteTask();

    protected abstract AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(Data data);

    protected abstract void onHandleData(Data data);

    protected boolean isLoadRemote() {
        return loadRemote;
    }

    @Override
    protected Void doInBackground() throws Exception {
        Data data = null;
        if (!loadRemote) {
            if (isCancelled()) {
                return null;
            }
            debug("loading from local\n");
            loadLocalTask = onCreateLoadLocalTask();
            loadLocalTask.execute();
            if (isCancelled()) {
                return null;
            }
            try {
                data = loadLocalTask.getResult();
                debug("load from local success\n");
            } catch (Exception error) {
                debug("load from local fail\n");
                //do not throw
            }
        }
        // Reached when loadRemote is true, or when the local read failed or returned null. For
        // example, with loadRemote false and a local task that throws, data stays null, so the
        // remote task runs and its result is saved and then handled.
        if (data == null) {
            if (isCancelled()) {
                return null;
            }
            debug("loading from remote\n");
            loadRemoteTask = onCreateLoadRemoteTask();
            loadRemoteTask.execute();
            if (isCancelled()) {
                return null;
            }
            try {
                data = loadRemoteTask.getResult();
                debug("load from remote success\n");
            } catch (Exception error) {
                debug("load from remote fail\n");
                // Unlike a local failure, a remote failure is rethrown, so the task ends with that
                // error and onHandleData is not called.
                throw error;
            }
            if (isCancelled()) {
                return null;
            }
            debug("saving to local\n");
            saveLocalTask = onCreateSaveLocalTask(data);
            // Unlike the load tasks, the save task's getResult is never called here.
            saveLocalTask.execute();
        }
        if (isCancelled()) {
            return null;
        }
        onHandleData(data);
        debug("handle data\n");
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (loadRemoteTask != null) {
            loadRemoteTask.cancel(true);
        }
        if (loadLocalTask != null) {
            loadLocalTask.cancel(true);
        }
        if (saveLocalTask != null) {
            saveLocalTask.cancel(true);
        }
    }

}
