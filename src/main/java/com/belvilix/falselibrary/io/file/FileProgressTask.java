/*
 * Ties a file task to an optional TaskProgress and turns raw counts into Integer progress values
 * sent through AsyncTask's publishProgress. When progress is null, all three helpers do nothing,
 * so subclasses can report without checking.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.TaskProgress;

public abstract class FileProgressTask<Result> extends FileTask<Integer, Result> {

    //Fields

    private TaskProgress progress;

    //Constructors

    public FileProgressTask(Context context, String fileName, TaskProgress progress) {
        super(context, fileName);
        this.progress = progress;
    }

    //Properties

    protected TaskProgress getProgress() {
        return progress;
    }

    //Methods

    protected void publishProgress(long currentValue, long totalValue) {
        if (progress!=null)
            publishProgress(progress.count(currentValue, totalValue));
    }

    protected void publishProgressAtStart() {
        if (progress!=null)
            publishProgress(progress.start());
    }

    protected void publishProgressAtEnd() {
        if (progress!=null)
            publishProgress(progress.end());
    }
}
