/*
 * Reads the whole file as text line by line, publishes progress after each line, and passes the
 * joined text to onGetResult to build the result. It runs as FileReadTask's onHandleStream step,
 * so opening the stream happens there. Cancellation is polled before, during and after the loop,
 * and a cancelled read returns null.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.assistants.IoAssistant;
import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.io.stream.AdvancedInputStream;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public abstract class AbstractStringFileReadTask<Result> extends FileReadTask<Result> {

    public AbstractStringFileReadTask(Context context, String fileName, TaskProgress progress) {
        super(context, fileName, progress);
    }

    @Override
    protected Result onHandleStream(AdvancedInputStream inputStream) throws Exception {
        if (isCancelled())
            return null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), IoAssistant.getDefaultBufferSize());
        // available() is taken once, before reading, as the total that getReaded() is measured
        // against for each line's progress.
        int total = inputStream.available();
        try {
            StringBuilder content = new StringBuilder();
            int lines = 0;
            if (isCancelled())
                return null;
            while (true) {
                String line = reader.readLine();
                // For an empty file readLine returns null at once, so no progress is published and
                // the result is the empty string.
                if (line==null)
                    break;
                if (isCancelled())
                    return null;
                // The lines are joined again with the line break that readLine removed.
                if (lines++ > 0)
                    content.append('\n');
                content.append(line);
                publishProgress(inputStream.getReaded(), total);
            }
            if (isCancelled())
                return null;
            return onGetResult(content.toString());
        }
        finally {
            // Closing the reader also closes the InputStreamReader and the stream beneath it.
            reader.close();
        }
    }

    //Abstract methods

    protected abstract Result onGetResult(String content) throws Exception;
}
