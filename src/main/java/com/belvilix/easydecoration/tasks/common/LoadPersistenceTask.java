/*
 * Reads the saved Persistence through BaseLoadLocalDataTask's local-read factory and installs it
 * as the shared instance.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.Persistence;
import com.belvilix.easydecoration.tasks.io.LoadLocalPersistenceTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

public class LoadPersistenceTask extends BaseLoadLocalDataTask<Persistence> {

    public LoadPersistenceTask(Context context) {
        super(context);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, Persistence> onCreateLoadLocalTask() {
        return new LoadLocalPersistenceTask(getContext());
    }

    @Override
    protected void onPreLoadLocal() {

    }

    @Override
    protected void onHandleData(Persistence data) {
        // A null result installs a new empty Persistence, so the shared instance is replaced on
        // every run.
        if (data == null) {
            Persistence.setInstance(new Persistence());
        } else {
            Persistence.setInstance(data);
        }
    }

}
