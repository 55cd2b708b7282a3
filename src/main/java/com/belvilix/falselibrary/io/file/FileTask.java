/*
 * Holds the Context and file name that file tasks use to open their stream. Both are set once in
 * the constructor, and this class only reads them afterwards.
 */
package com.belvilix.falselibrary.io.file;

import android.content.Context;

import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

public abstract class FileTask<Progress, Result> extends AdvancedAsyncTask<Progress, Result> {

    //Fields

    private Context context;
    private String fileName;

    //Constructors

    public FileTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    //Properties

    protected Context getContext() {
        return context;
    }

    protected String getFileName() {
        return fileName;
    }
}
