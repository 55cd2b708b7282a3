/*
 * Adds one favourite project to the stored favourites through the BaseSaveLocalDataTask hooks. The
 * hooks supply a loader for the saved project list, a writer that takes the updated list, an empty
 * LinkedList from onCreateData, and the insert step below.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.FavorateProject;
import com.belvilix.easydecoration.tasks.io.LoadLocalFavorateProjectsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalFavorateProjectsTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.LinkedList;
import java.util.List;

public class SaveFavorateProjectsTask extends BaseSaveLocalDataTask<List<FavorateProject>> {
    private FavorateProject favorateProject;

    public SaveFavorateProjectsTask(Context context, FavorateProject favorateProject) {
        super(context);
        this.favorateProject = favorateProject;
    }

    @Override
    protected AdvancedAsyncTask<?, List<FavorateProject>> onCreateLoadLocalTask() {
        return new LoadLocalFavorateProjectsTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<?, ?> onCreateSaveLocalTask(List<FavorateProject> data) {
        return new SaveLocalFavorateProjectsTask(getContext(), data);
    }

    @Override
    protected List<FavorateProject> onCreateData() {
        return new LinkedList<>();
    }

    @Override
    protected void onHandleData(List<FavorateProject> favorateProjects) {
        // The new project goes to the head, so the list reads newest first. This step does not
        // search for an equal entry, so a repeated project appears twice.
        favorateProjects.add(0, favorateProject);
    }
}
