/*
 * Streams an HTTP download into a file in the app's private internal storage, opened through the
 * Context under the given name. The inherited stream task writes to the stream supplied by
 * onGetOutputStream, and because the data ends up in the file, the task itself yields no result.
 */
package com.belvilix.falselibrary.network.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.network.stream.HttpStreamTask;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class HttpFileTask extends HttpStreamTask<Void> {

    private Context context;
    private String fileName;
    private FileOutputStream fileOutputStream;

    public HttpFileTask(Context context, String fileName, String url, TaskProgress progress) {
        super(url, progress);
        this.context = context;
        this.fileName = fileName;
    }

    protected Context getContext() {
        return context;
    }

    protected String getFileName() {
        return fileName;
    }

    @Override
    protected OutputStream onGetOutputStream() throws Exception {
        // Opened lazily and cached, so repeated calls return the same stream instead of reopening
        // and truncating the file; MODE_PRIVATE creates the file or replaces an existing one.
        if (fileOutputStream == null) {
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        }
        return fileOutputStream;
    }

    @Override
    protected Void onDoneWriteToOutputStream() {
        // The file on disk is the product, so the result is always null.
        return null;
    }

}
