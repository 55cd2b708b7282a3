/*
 * Comment-writing screen for a single project. It gives BaseCommentFragment a request generator
 * built from the entered text, the project and the current account's index. When the base asks to
 * show comments, it pushes that project's comment list.
 */
package com.belvilix.easydecoration.fragments;

import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.datas.Project;
import com.belvilix.easydecoration.tasks.network.SaveRemoteCommentTask;

public class ProjectCommentFragment extends BaseCommentFragment {
    private Project project;

    public ProjectCommentFragment(Project project) {
        this.project = project;
    }

    @Override
    protected void onShowComments() {
        push(new ProjectCommentsFragment(project));
    }

    @Override
    protected SaveRemoteCommentTask.RequestGenerator onGetRequestGenerator(String content) {

        // A current account must be set when this runs, since its index is read directly; the
        // second argument is passed as null.
        return new SaveRemoteCommentTask.ProjectRequestGenerator(project, null, content, Account.getCurrentAccount().getIndex());
    }
}
