/*
 * Loads the city list through BaseLoadRemoteDataTask's remote, local-read and local-save
 * factories, then files each city twice: in the shared City.getCities() map and in its own area's
 * city map, both keyed by index.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.City;
import com.belvilix.easydecoration.tasks.io.LoadLocalCitiesTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalCitiesTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteCitiesTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.List;

public class LoadCitiesTask extends BaseLoadRemoteDataTask<List<City>> {

    public LoadCitiesTask(Context context, boolean needUpdateLocal) {
        super(context, needUpdateLocal);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<City>> onCreateLoadRemoteTask() {
        return new LoadRemoteCitiesTask();
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<City>> onCreateLoadLocalTask() {
        return new LoadLocalCitiesTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(List<City> data) {
        return new SaveLocalCitiesTask(getContext(), data);
    }

    @Override
    protected void onHandleData(List<City> data) {
        // Only the shared map is cleared here; each area's own map is added to or overwritten but
        // never emptied.
        City.getCities().clear();
        for (City city : data) {
            City.getCities().put(city.getIndex(), city);
            // The city with index 1000 stands for its whole area, so it takes the place of the
            // area's "no limit" entry. The other cities of that area stay.
            if (city.getIndex() == 1000) {
                city.getArea().getCities().remove(-1);
            }
            // Every city needs a non-null getArea(), including index 1000; LoadConstantsTask waits
            // for the area task before it starts this one.
            city.getArea().getCities().put(city.getIndex(), city);
        }
    }

}
