/*
 * Writes a Persistence object to the file LoadLocalPersistenceTask reads, letting the object
 * encode its own fields.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Persistence;

public class SaveLocalPersistenceTask extends BaseSaveLocalJsonTask<Persistence> {
    public SaveLocalPersistenceTask(Context context, Persistence data) {
        super(context, Config.getLocalFileNames().getPersistenceFileName(), data);
    }
}
