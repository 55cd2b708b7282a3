/*
 * Loads the saved areas from the local file that SaveLocalAreasTask writes under the same Config
 * name.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Area;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalAreasTask extends BaseLoadLocalTask<List<Area>> {

    public LoadLocalAreasTask(Context context) {
        super(context, Config.getLocalFileNames().getAreasFileName());
    }

    @Override
    protected List<Area> onDecodeResult(JsonCoder coder) throws Exception {
        List<Area> areas = new LinkedList<>();
        // Each entry under the list key becomes an Area in a new LinkedList, keeping the order in
        // which the list was saved.
        coder.optCollection("list", areas, Area.class);
        return areas;
    }
}
