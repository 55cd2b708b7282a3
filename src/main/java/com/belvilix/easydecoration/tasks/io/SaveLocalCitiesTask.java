/*
 * Writes the given cities under the list key to the cities file, which LoadLocalCitiesTask reads
 * back in order.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.City;

import java.util.List;

public class SaveLocalCitiesTask extends BaseSaveLocalListTask<City> {
    public SaveLocalCitiesTask(Context context, List<City> data) {
        super(context, Config.getLocalFileNames().getCitiesFileName(), data);
    }
}
