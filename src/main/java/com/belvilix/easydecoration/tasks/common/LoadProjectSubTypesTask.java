/*
 * Loads project sub-types through BaseLoadRemoteDataTask's remote, local-read and local-save
 * factories. Each sub-type is filed both in the shared ProjectSubType.getSubTypes() map and under
 * its own project type, keyed by index.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.ProjectSubType;
import com.belvilix.easydecoration.tasks.io.LoadLocalProjectSubTypesTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalProjectSubTypesTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectSubTypesTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.List;

public class LoadProjectSubTypesTask extends BaseLoadRemoteDataTask<List<ProjectSubType>> {

    public LoadProjectSubTypesTask(Context context, boolean needUpdateLocal) {
        super(context, needUpdateLocal);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<ProjectSubType>> onCreateLoadRemoteTask() {
        return new LoadRemoteProjectSubTypesTask();
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<ProjectSubType>> onCreateLoadLocalTask() {
        return new LoadLocalProjectSubTypesTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(List<ProjectSubType> data) {
        return new SaveLocalProjectSubTypesTask(getContext(), data);
    }

    @Override
    protected void onHandleData(List<ProjectSubType> data) {
        // Only the shared map is emptied here; each project type's own map is added to or
        // overwritten but not cleared.
        ProjectSubType.getSubTypes().clear();
        for (ProjectSubType projectSubType : data) {
            ProjectSubType.getSubTypes().put(projectSubType.getIndex(), projectSubType);
            // getProjectType() must be non-null. LoadConstantsTask awaits the project-type task
            // before starting this one, and reruns this one whenever project types are reloaded.
            projectSubType.getProjectType().getSubTypes().put(projectSubType.getIndex(), projectSubType);
        }
    }

}
