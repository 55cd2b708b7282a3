/*
 * Writes the given advertisements under the list key to the file named in Config, the same file
 * LoadLocalAdvertisementsTask decodes.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Advertisement;

import java.util.List;

public class SaveLocalAdvertisementsTask extends BaseSaveLocalListTask<Advertisement> {
    public SaveLocalAdvertisementsTask(Context context, List<Advertisement> data) {
        super(context, Config.getLocalFileNames().getAdvertisementsFileName(), data);
    }
}
