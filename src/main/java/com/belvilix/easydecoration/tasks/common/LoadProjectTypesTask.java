/*
 * Loads the project-type list through BaseLoadRemoteDataTask's remote, local-read and local-save
 * factories, then rebuilds two shared maps from it: ProjectType.getTypes(), and
 * AuthorMajor.getMajors(), which gets one major per project type plus a fixed no-limit entry.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.AuthorMajor;
import com.belvilix.easydecoration.datas.ProjectType;
import com.belvilix.easydecoration.tasks.io.LoadLocalProjectTypesTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalProjectTypesTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectTypeTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.List;

public class LoadProjectTypesTask extends BaseLoadRemoteDataTask<List<ProjectType>> {

    public LoadProjectTypesTask(Context context, boolean needUpdateLocal) {
        super(context, needUpdateLocal);
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<ProjectType>> onCreateLoadRemoteTask() {
        return new LoadRemoteProjectTypeTask();
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<ProjectType>> onCreateLoadLocalTask() {
        return new LoadLocalProjectTypesTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(List<ProjectType> data) {
        return new SaveLocalProjectTypesTask(getContext(), data);
    }

    @Override
    protected void onHandleData(List<ProjectType> data) {
        ProjectType.getTypes().clear();
        // Both maps are emptied together, so the majors never outlive the project types they were
        // made from.
        AuthorMajor.getMajors().clear();
        // Index -1 holds the localized no-limit label and goes in before the loop, so a major
        // created below with the same index would replace it.
        AuthorMajor authorMajor = new AuthorMajor(-1,
                getContext().getString(R.string.author_major_no_limit));
        AuthorMajor.getMajors().put(authorMajor.getIndex(), authorMajor);
        for (ProjectType projectType : data) {
            ProjectType.getTypes().put(projectType.getIndex(), projectType);
            // Each major comes from createAuthorMajor; when two majors share an index, put keeps
            // the later one.
            authorMajor = AuthorMajor.createAuthorMajor(projectType);
            AuthorMajor.getMajors().put(authorMajor.getIndex(), authorMajor);
        }
    }

}
