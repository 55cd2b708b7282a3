/*
 * Writes the given areas under the list key to the areas file, which LoadLocalAreasTask reads back
 * in order.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Area;

import java.util.List;

public class SaveLocalAreasTask extends BaseSaveLocalListTask<Area> {
    public SaveLocalAreasTask(Context context, List<Area> data) {
        super(context, Config.getLocalFileNames().getAreasFileName(), data);
    }
}
