/*
 * Loads the advertisement list through the base class's local-or-remote flow and refills the list
 * returned by Advertisement.getAdvertisements(). The constructor flag becomes the base class's
 * loadRemote, so true bypasses the local copy.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.Advertisement;
import com.belvilix.easydecoration.tasks.io.LoadLocalAdvertisementsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalAdvertisementsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAdvertisementsTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.List;

public class LoadAdvertisementsTask extends BaseLoadRemoteDataTask<List<Advertisement>> {

    public LoadAdvertisementsTask(Context context, boolean needUpdateLocal) {
        super(context, needUpdateLocal);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<Advertisement>> onCreateLoadRemoteTask() {
        return new LoadRemoteAdvertisementsTask();
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<Advertisement>> onCreateLoadLocalTask() {
        return new LoadLocalAdvertisementsTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(List<Advertisement> data) {
        return new SaveLocalAdvertisementsTask(getContext(), data);
    }

    @Override
    protected void onHandleData(List<Advertisement> data) {
        // The list is emptied first, so the loaded items replace earlier entries rather than
        // adding to them. An empty result leaves no advertisements.
        Advertisement.getAdvertisements().clear();
        Advertisement.getAdvertisements().addAll(data);
    }
}
