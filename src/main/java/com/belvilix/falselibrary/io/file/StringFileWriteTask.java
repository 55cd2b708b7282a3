/*
 * Writes the text returned by onGetContent to the file as bytes and yields no result value.
 * Progress marks of 40 and 100 out of 100 follow byte conversion and writing, and subclasses may
 * override either hook.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.io.stream.AdvancedOutputStream;

public abstract class StringFileWriteTask extends FileWriteTask<Void> {

    public StringFileWriteTask(Context context, String fileName, TaskProgress progress) {
        super(context, fileName, progress);
    }

    @Override
    protected Void onHandleStream(AdvancedOutputStream outputStream) throws Exception {
        if (isCancelled())
            return null;
        String content = onGetContent();
        // With no charset argument, the platform default is used, which is UTF-8 on Android.
        byte[] bytes = content.getBytes();
        if (isCancelled())
            return null;
        onPostConvertToBytes();
        if (isCancelled())
            return null;
        outputStream.write(bytes);
        // A cancel here leaves the bytes written but skips the final progress mark.
        if (isCancelled())
            return null;
        onPostWriteToFile();
        return null;
    }

    //Protected methods

    protected void onPostConvertToBytes() throws Exception {
        publishProgress(40, 100);
    }

    protected void onPostWriteToFile() throws Exception {
        publishProgress(100, 100);
    }

    //Abstract methods

    protected abstract String onGetContent() throws Exception;
}
