/*
 * Opens the named file for writing in the app's private storage, wraps it in AdvancedOutputStream,
 * and runs onPreHandleStream, onHandleStream and onPostHandleStream in order. The default first
 * and last steps publish the start and end progress values. The stream is closed in a finally
 * block, and cancellation is checked between steps, returning null.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.io.stream.AdvancedOutputStream;

public abstract class FileWriteTask<Result> extends FileProgressTask<Result> {

    //Constructors

    public FileWriteTask(Context context, String fileName, TaskProgress progress) {
        super(context, fileName, progress);
    }

    @Override
    protected Result doInBackground() throws Exception {
        if (isCancelled())
            return null;
        // MODE_PRIVATE truncates an existing file on open, so a cancel after this point still
        // leaves the old content replaced.
        AdvancedOutputStream outputStream = new AdvancedOutputStream(getContext().openFileOutput(getFileName(), Context.MODE_PRIVATE));
        try {
            if (isCancelled())
                return null;
            onPreHandleStream(outputStream);
            if (isCancelled())
                return null;
            Result result = onHandleStream(outputStream);
            if (isCancelled())
                return null;
            onPostHandleStream(outputStream);
            if (isCancelled())
                return null;
            return result;
        }
        finally {
            outputStream.close();
        }
    }

    //Protected methods

    protected void onPreHandleStream(AdvancedOutputStream outputStream) throws Exception {
        publishProgressAtStart();
    }

    protected void onPostHandleStream(AdvancedOutputStream outputStream) throws Exception {
        publishProgressAtEnd();
    }

    //ABSTRACT METHODS

    protected abstract Result onHandleStream(AdvancedOutputStream outputStream) throws Exception;



}
