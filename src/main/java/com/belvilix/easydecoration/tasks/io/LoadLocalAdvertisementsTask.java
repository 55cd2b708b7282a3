/*
 * Loads the saved advertisements from the local file named in Config, the same name
 * SaveLocalAdvertisementsTask writes to.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Advertisement;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalAdvertisementsTask extends BaseLoadLocalTask<List<Advertisement>> {

    public LoadLocalAdvertisementsTask(Context context) {
        super(context, Config.getLocalFileNames().getAdvertisementsFileName());
    }

    @Override
    protected List<Advertisement> onDecodeResult(JsonCoder coder) throws Exception {
        List<Advertisement> advertisements = new LinkedList<>();
        // Entries are decoded as Advertisement objects from the list key written by
        // BaseSaveLocalListTask and appended in file order to a fresh LinkedList.
        coder.optCollection("list", advertisements, Advertisement.class);
        return advertisements;
    }
}
