/*
 * Opens the named file from the app's private storage, wraps it in AdvancedInputStream, and runs
 * onPreHandleStream, onHandleStream and onPostHandleStream in that order. By default the first and
 * last steps publish the start and end progress values. Cancellation is checked between steps, so
 * a cancel after onHandleStream discards its result and returns null.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.io.stream.AdvancedInputStream;

public abstract class FileReadTask<Result> extends FileProgressTask<Result> {

    //Constructors

    public FileReadTask(Context context, String fileName, TaskProgress progress) {
        super(context, fileName, progress);
    }

    @Override
    protected Result doInBackground() throws Exception {
        if (isCancelled())
            return null;
        // If the file is absent, openFileInput throws FileNotFoundException, which
        // AdvancedAsyncTask stores for getResult.
        AdvancedInputStream inputStream = new AdvancedInputStream(getContext().openFileInput(getFileName()));
        try {
            if (isCancelled())
                return null;
            onPreHandleStream(inputStream);
            if (isCancelled())
                return null;
            Result result = onHandleStream(inputStream);
            if (isCancelled())
                return null;
            onPostHandleStream(inputStream);
            if (isCancelled())
                return null;
            return result;
        }
        finally {
            // Runs on success, cancellation or exception alike.
            inputStream.close();
        }
    }

    //Protected methods

    protected void onPreHandleStream(AdvancedInputStream inputStream) throws Exception {
        publishProgressAtStart();
    }

    protected void onPostHandleStream(AdvancedInputStream inputStream) throws Exception {
        publishProgressAtEnd();
    }

    //ABSTRACT METHODS

    protected abstract Result onHandleStream(AdvancedInputStream inputStream) throws Exception;



}
