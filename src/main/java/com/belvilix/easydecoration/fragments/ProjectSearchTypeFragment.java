/*
 * Top-level search screen listing all project types. Choosing a type opens its subtype screen and
 * passes on the current keyword. "All" and the search button both search for the keyword alone and
 * show a prompt when it is missing.
 */
package com.belvilix.easydecoration.fragments;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.ProjectType;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;

public class ProjectSearchTypeFragment extends BaseProjectSearchFragment<ProjectType>
{
    @Override
    protected ProjectType[] onGetDatas()
    {
        return ProjectType
                .getTypes()
                .values()
                .toArray(new ProjectType[0]);
    }

    @Override
    protected CharSequence onGetCaption(ProjectType data)
    {
        return data.getName();
    }

    @Override
    protected void onItemAllClick()
    {
        // Reuses the search handler, so a missing keyword shows the same prompt here.
        this.onSearchButtonClick(this.getKeyword());
    }

    @Override
    protected void onItemClick(ProjectType projectType)
    {
        // The keyword is handed over so that the subtype screen can prefill it and append it to
        // its queries.
        this.push(new ProjectSearchSubTypeFragment(projectType, this.getKeyword()));
    }

    @Override
    protected void onSearchButtonClick(String keyword)
    {
        if(keyword == null)
        {
            this.dialog(new InfoDialogFragment(this.getString(R.string.project_search_need_keyword), null));
        }
        else
        {
            // 进入小样页面，传递给小样页面用于查询
            this.push(new ProjectGridFragment(new LoadRemoteProjectsTask.DefaultRequestGenerator(keyword, null, null), true));
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        this.hideKeyboard();
    }
}
