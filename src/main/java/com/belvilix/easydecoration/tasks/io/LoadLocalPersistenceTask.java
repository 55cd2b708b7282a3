/*
 * Loads the persistence record from its local file, the same Config name that
 * SaveLocalPersistenceTask writes.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Persistence;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

public class LoadLocalPersistenceTask extends BaseLoadLocalTask<Persistence> {

    public LoadLocalPersistenceTask(Context context) {
        super(context, Config.getLocalFileNames().getPersistenceFileName());
    }

    @Override
    protected Persistence onDecodeResult(JsonCoder coder) throws Exception {
        Persistence persistence = new Persistence();
        // The record fills itself from the whole document, reading back what its own encodeToCoder
        // wrote on the save side.
        persistence.initFromCoder(coder);
        return persistence;
    }
}
