/*
 * Lists the comments of one project by handing BaseCommentsFragment a request generator built from
 * the project given to the constructor.
 */
package com.belvilix.easydecoration.fragments;

import com.belvilix.easydecoration.datas.Project;
import com.belvilix.easydecoration.tasks.network.LoadRemoteCommentsTask;

public class ProjectCommentsFragment extends BaseCommentsFragment {
    private Project project;

    public ProjectCommentsFragment(Project project) {
        this.project = project;
    }

    @Override
    protected LoadRemoteCommentsTask.RequestGenerator onGetRequestGenerator() {
        return new LoadRemoteCommentsTask.ProjectRequestGenerator(project);
    }
}
