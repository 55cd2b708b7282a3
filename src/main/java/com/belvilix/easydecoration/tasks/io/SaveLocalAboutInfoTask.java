/*
 * Writes an AboutInfo to the same file name that LoadLocalAboutInfoTask reads, with the layout set
 * by the object's own encodeToCoder.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AboutInfo;

public class SaveLocalAboutInfoTask extends BaseSaveLocalJsonTask<AboutInfo> {
    public SaveLocalAboutInfoTask(Context context, AboutInfo data) {
        super(context, Config.getLocalFileNames().getAboutInfoFileName(), data);
    }
}
