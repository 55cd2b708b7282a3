/*
 * Loads areas through the base class's local-or-remote flow and rebuilds the shared area table
 * keyed by area index. The constructor flag becomes the base class's loadRemote.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Area;
import com.belvilix.easydecoration.datas.City;
import com.belvilix.easydecoration.tasks.io.LoadLocalAreasTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalAreasTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAreasTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.List;

public class LoadAreasTask extends BaseLoadRemoteDataTask<List<Area>> {

    public LoadAreasTask(Context context, boolean needUpdateLocal) {
        super(context, needUpdateLocal);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<Area>> onCreateLoadRemoteTask() {
        return new LoadRemoteAreasTask();
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<Area>> onCreateLoadLocalTask() {
        return new LoadLocalAreasTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(List<Area> data) {
        return new SaveLocalAreasTask(getContext(), data);
    }

    @Override
    protected void onHandleData(List<Area> data) {
        Area.getAreas().clear();
        for (Area area : data) {
            // Each area with an index above zero gains an extra city at key -1, named from the
            // city_no_limit string. For example, area 3 gets a city with index -1 and area index
            // 3. Areas indexed 0 or below get no such city.
            if (area.getIndex() > 0) {
                City city = new City();
                city.setIndex(-1);
                city.setName(getContext().getString(R.string.city_no_limit));
                city.setAreaIndex(area.getIndex());
                area.getCities().put(city.getIndex(), city);
            }
            // Areas are keyed by index, so when two areas share an index only the later one
            // remains.
            Area.getAreas().put(area.getIndex(), area);
        }
    }
}
