/*
 * Lists the subtypes of one project type and opens a project grid when one is chosen. The keyword
 * passed in from the type screen is put in the search field once the view exists. Choosing a
 * subtype or "all" searches by that name, with the current keyword appended after a space when one
 * is set. The search button always puts the type name in front of the keyword and refuses to
 * search without a keyword.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.ProjectSubType;
import com.belvilix.easydecoration.datas.ProjectType;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;

public class ProjectSearchSubTypeFragment extends BaseProjectSearchFragment<ProjectSubType>
{
    private ProjectType projectType;
    private String incomingKeyword;

    /**
     * incomingKeyword may be null; a null from getKeyword means no keyword was entered.
     */
    public ProjectSearchSubTypeFragment(ProjectType projectType, String incomingKeyword)
    {
        this.projectType = projectType;
        this.incomingKeyword = incomingKeyword;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        this.showHeader(true);
        this.setKeyword(this.incomingKeyword);
    }

    @Override
    protected ProjectSubType[] onGetDatas()
    {
        return this.projectType
                .getSubTypes()
                .values()
                .toArray(new ProjectSubType[0]);
    }

    @Override
    protected CharSequence onGetCaption(ProjectSubType data)
    {
        return data.getName();
    }

    @Override
    protected void onItemAllClick()
    {
        String keyword = this.getKeyword();

        if(keyword == null)
        {
            // 进入小样页
            this.push(new ProjectGridFragment(new LoadRemoteProjectsTask.DefaultRequestGenerator(this.projectType.getName(), null, null), true));
        }
        else
        {
            // 进入小样页，但查询的时候要追加关键词
            keyword = String.format("%s %s", this.projectType.getName(), keyword);

            this.push(new ProjectGridFragment(new LoadRemoteProjectsTask.DefaultRequestGenerator(keyword, null, null), true));
        }
    }

    @Override
    protected void onItemClick(ProjectSubType projectSubType)
    {
        String keyword = this.getKeyword();

        if(keyword == null)
        {
            // 进入小样页
            this.push(new ProjectGridFragment(new LoadRemoteProjectsTask.DefaultRequestGenerator(projectSubType.getName(), null, null), true));
        }
        else
        {
            // 进入小样页，但查询的时候要追加关键词
            keyword = String.format("%s %s", projectSubType.getName(), keyword);

            this.push(new ProjectGridFragment(new LoadRemoteProjectsTask.DefaultRequestGenerator(keyword, null, null), true));
        }
    }

    @Override
    protected void onSearchButtonClick(String keyword)
    {
        if(keyword == null)
        {
            // Without a keyword the search is refused with an info dialog, unlike the item clicks,
            // which search by name alone.
            this.dialog(new InfoDialogFragment(this.getString(R.string.project_search_need_keyword), null));
        }
        else
        {
            // 进入小样页，但查询的时候要追加分类再次进行查询
            keyword = String.format("%s %s", this.projectType.getName(), keyword);

            this.push(new ProjectGridFragment(new LoadRemoteProjectsTask.DefaultRequestGenerator(keyword, null, null), true));
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The keyboard is hidden whenever this screen is paused, so it does not stay open over the
        // next screen.
        this.hideKeyboard();
    }
}
