/*
 * Runs a parameterless background job on AsyncTask's shared thread pool and keeps any exception it
 * throws instead of letting it escape the worker thread. The final doInBackground(Object...)
 * stores the exception and returns null. getResult rethrows it wrapped in ExecutionException, and
 * onPostExecute passes it to the two-argument hook.
 */
package com.belvilix.falselibrary.convenience.task;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class AdvancedAsyncTask<Progress, Result> extends AsyncTask<Object, Progress, Result> {

    //Fields

    private Exception exception;

    //Methods

    public AdvancedAsyncTask<Progress, Result> execute() {
        // The single null argument is ignored; the work comes from the parameterless
        // doInBackground(). The pool lets a task wait for the tasks it starts.
        return (AdvancedAsyncTask<Progress, Result>) super.executeOnExecutor(THREAD_POOL_EXECUTOR, (Object)null);
    }

    public Result getResult() throws InterruptedException, ExecutionException {
        // get() blocks until the job ends, so the stored exception is checked only after the
        // background work has finished.
        Result result = get();
        if (exception!=null)
            throw new ExecutionException(exception);
        return result;
    }

    public Result getResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        Result result = get(timeout, unit);
        if (exception!=null)
            throw new ExecutionException(exception);
        return result;
    }

    protected final Result doInBackground(Object... params) {
        Result result;
        try {
            result = doInBackground();
        }
        catch (Exception error) {
            // A failed run yields null, so callers must check the exception, not the null, to tell
            // a failure from a null result.
            result = null;
            exception = error;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Result result) {
        super.onPostExecute(result);
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so this hook
        // is skipped then.
        onPostExecute(exception, result);
    }

    protected void onPostExecute(Exception exception, Result result) {

    }

    //Abstract methods

    protected abstract Result doInBackground() throws Exception;

}
