/*
 * Returns the file's text unchanged, with lines joined by '\n' as AbstractStringFileReadTask
 * builds them, so a trailing line break is dropped.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.TaskProgress;

public class StringFileReadTask extends AbstractStringFileReadTask<String> {

    public StringFileReadTask(Context context, String fileName, TaskProgress progress) {
        super(context, fileName, progress);
    }

    @Override
    protected String onGetResult(String content) throws Exception {
        return content;
    }
}
