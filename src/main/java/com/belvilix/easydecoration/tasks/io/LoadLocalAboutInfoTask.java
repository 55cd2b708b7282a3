/*
 * Loads the about info from its local file, the same file name that SaveLocalAboutInfoTask writes.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AboutInfo;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

public class LoadLocalAboutInfoTask extends BaseLoadLocalTask<AboutInfo> {

    public LoadLocalAboutInfoTask(Context context) {
        super(context, Config.getLocalFileNames().getAboutInfoFileName());
    }

    @Override
    protected AboutInfo onDecodeResult(JsonCoder coder) throws Exception {
        AboutInfo aboutInfo = new AboutInfo();
        // The new AboutInfo fills itself from the whole document, the counterpart of encodeToCoder
        // on the save side.
        aboutInfo.initFromCoder(coder);
        return aboutInfo;
    }
}
