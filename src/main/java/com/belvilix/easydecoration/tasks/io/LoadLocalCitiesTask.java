/*
 * Loads the saved cities from their local file, the same Config name that SaveLocalCitiesTask
 * writes.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.City;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalCitiesTask extends BaseLoadLocalTask<List<City>> {

    public LoadLocalCitiesTask(Context context) {
        super(context, Config.getLocalFileNames().getCitiesFileName());
    }

    @Override
    protected List<City> onDecodeResult(JsonCoder coder) throws Exception {
        List<City> cities = new LinkedList<>();
        // Each entry under the list key is decoded as a City into a fresh LinkedList, in the order
        // the save task wrote it.
        coder.optCollection("list", cities, City.class);
        return cities;
    }
}
