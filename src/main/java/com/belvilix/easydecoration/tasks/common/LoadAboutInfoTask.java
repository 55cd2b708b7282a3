/*
 * Loads the about information through the base class's local-or-remote flow and stores it with
 * AboutInfo.setInfo. The constructor flag becomes the base class's loadRemote, so true skips the
 * local copy and goes straight to the remote source.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.AboutInfo;
import com.belvilix.easydecoration.tasks.io.LoadLocalAboutInfoTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalAboutInfoTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAboutInfoTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

public class LoadAboutInfoTask extends BaseLoadRemoteDataTask<AboutInfo> {

    public LoadAboutInfoTask(Context context, boolean needUpdateLocal) {
        super(context, needUpdateLocal);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, AboutInfo> onCreateLoadRemoteTask() {
        return new LoadRemoteAboutInfoTask();
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, AboutInfo> onCreateLoadLocalTask() {
        return new LoadLocalAboutInfoTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(AboutInfo data) {
        return new SaveLocalAboutInfoTask(getContext(), data);
    }

    @Override
    protected void onHandleData(AboutInfo data) {
        // The value stored here is either the local copy or the freshly fetched one, whichever the
        // base flow produced.
        AboutInfo.setInfo(data);
    }
}
