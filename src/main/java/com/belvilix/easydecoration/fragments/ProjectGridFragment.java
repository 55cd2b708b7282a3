/*
 * A paged grid of projects fetched from the remote service for a given request generator.
 * ProjectGridFragment creates one ProjectPage per position, either a single page for the scroll
 * view or one per view-pager position. It gives each page a listener that supplies its status
 * texts and reacts to its loads. Each ProjectPage builds its own generator with its page number,
 * loads the project list from the cache or a remote task, then loads the thumbnails item by item,
 * and reports back to BaseGridPage through the onLoadData and onLoadBitmap callbacks. While the
 * fragment's page count is -1 it counts as unknown, and the first page that loads sets it from the
 * total project count.
 */
package com.belvilix.easydecoration.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Project;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteThumbnailBitmapTask;

import java.util.LinkedList;

public class ProjectGridFragment extends BaseGridFragment<ProjectGridFragment.ProjectPage>
{
    private LoadRemoteProjectsTask.RequestGenerator requestGenerator;

    public ProjectGridFragment(LoadRemoteProjectsTask.RequestGenerator requestGenerator, boolean enableBack)
    {
        super(enableBack, (requestGenerator instanceof LoadRemoteProjectsTask.RandomRequestGenerator));

        this.requestGenerator = requestGenerator;
    }

    /**
     * index picks the project within the loaded page's list. A null list, meaning the page is not
     * loaded, and projects without pictures are ignored, so the slide view only opens on a project
     * that has something to show.
     */
    public void handleItemClick(LoadRemoteProjectsTask.Projects projects, int position, int index)
    {
        if(projects != null)
        {
            Project project = projects.getList().get(index);

            if (!project.getPictures().isEmpty())
            {
                this.push(new ProjectSlideFragment(projects.getList(), index));
            }
        }
    }



    @Override
    protected int onGetDisplayRowCount()
    {
        return Config.getProjectDisplayRow();
    }

    /**
     * Scroll-view mode uses a single page at position 0, which requests page 1. Its texts never
     * mention page numbers, and every success or failure refreshes the message text and the scroll
     * view.
     */
    @Override
    protected ProjectPage onCreatePageForScrollView()
    {
        return new ProjectPage
                (
                        this.getActivity(),
                        this.requestGenerator,
                        this.getInflater(),
                        0,
                        new BaseGridPage.EventListener<LoadRemoteProjectsTask.Projects>()
                        {
                            @Override
                            public String onGetLoadingText(int position)
                            {
                                return ProjectGridFragment.this.getString(R.string.loading);
                            }

                            @Override
                            public String onGetPageCountText(int position)
                            {
                                return ProjectGridFragment.this.getString(R.string.grid_loaded_single_page);
                            }

                            @Override
                            public String onGetFailedToLoadCountText()
                            {
                                return ProjectGridFragment.this.getString(R.string.grid_no_match_found);
                            }

                            @Override
                            public void onGotDatas(LoadRemoteProjectsTask.Projects datas)
                            {
                                ProjectGridFragment.this.updateRefreshMessageTextView();
                                ProjectGridFragment.this.updateScrollView();
                            }

                            @Override
                            public void onFailedToLoad()
                            {
                                ProjectGridFragment.this.updateRefreshMessageTextView();
                                ProjectGridFragment.this.updateScrollView();
                            }

                            @Override
                            public void onItemClick(LoadRemoteProjectsTask.Projects datas, int position, int index)
                            {
                                ProjectGridFragment.this.handleItemClick(datas, position, index);
                            }
                        }
                );
    }

    @Override
    protected ProjectPage onCreatePageForViewPager(final int position)
    {
        return new ProjectPage
                (
                        this.getActivity(),
                        this.requestGenerator,
                        this.getInflater(),
                        position,
                        new BaseGridPage.EventListener<LoadRemoteProjectsTask.Projects>()
                        {
                            @Override
                            public String onGetLoadingText(int position)
                            {
                                String result;
                                int pageCount = ProjectGridFragment.this.getPageCount();

                                // -1 means no page has reported the total yet, so only a plain
                                // loading text can be shown.
                                if (pageCount == -1)
                                {
                                    result = ProjectGridFragment.this.getString(R.string.loading);
                                }
                                else
                                {
                                    assert pageCount != 0;

                                    // With position 2 and 5 pages the format receives 3 and 5,
                                    // because positions start at 0 and displayed pages at 1.
                                    result = String.format(ProjectGridFragment.this.getString(R.string.grid_loading_page), position + 1, pageCount);
                                }

                                return result;
                            }

                            @Override
                            public String onGetPageCountText(int position)
                            {
                                String result = null;

                                // An IllegalStateException, which Fragment.getString throws when
                                // the fragment is not attached, is swallowed and null is returned.
                                try
                                {
                                    int pageCount = ProjectGridFragment.this.getPageCount();

                                    // With 0 pages the text is no match found, with 1 page the
                                    // single-page text, and with more pages the text shows page x
                                    // of n.
                                    if (pageCount == 0)
                                    {
                                        result = ProjectGridFragment.this.getString(R.string.grid_no_match_found);
                                    }
                                    else if (pageCount == 1)
                                    {
                                        result = ProjectGridFragment.this.getString(R.string.grid_loaded_single_page);
                                    }
                                    else
                                    {
                                        result = String.format(ProjectGridFragment.this.getString(R.string.grid_loaded_page), position + 1, pageCount);
                                    }
                                }
                                catch (IllegalStateException exception)
                                {

                                }

                                return result;
                            }

                            @Override
                            public String onGetFailedToLoadCountText()
                            {
                                return ProjectGridFragment.this.getString(R.string.grid_no_match_found);
                            }

                            @Override
                            public void onGotDatas(LoadRemoteProjectsTask.Projects datas)
                            {
                                int pageCount = ProjectGridFragment.this.getPageCount();
                                int count = datas.getProjectCount();

                                // Only the first page that loads while the count is unknown sets
                                // it, so later pages never overwrite it.
                                if (pageCount == -1)
                                {
                                    // Rounds up: with 20 projects and 9 per page, 20 / 9 = 2 and
                                    // the rest is 2, so the count becomes 3.
                                    pageCount = count / Config.getProjectDisplayCount();

                                    int rest = (count % Config.getProjectDisplayCount());

                                    if (rest > 0)
                                    {
                                        pageCount++;
                                    }

                                    ProjectGridFragment.this.setPageCount(pageCount);
                                }
                            }

                            @Override
                            public void onFailedToLoad()
                            {

                            }

                            @Override
                            public void onItemClick(LoadRemoteProjectsTask.Projects datas, int position, int index)
                            {
                                ProjectGridFragment.this.handleItemClick(datas, position, index);
                            }
                        }
                );
    }













    public static class ProjectPage extends BaseGridPage<LoadRemoteProjectsTask.Projects, Project>
    {
        /**
         * One view id for each of the nine grid cells in the page layout. onGetItemIds asserts
         * that Config's per-page display count equals this length.
         */
        private static int[] itemIds =
        {
            R.id.project_item_0,
            R.id.project_item_1,
            R.id.project_item_2,
            R.id.project_item_3,
            R.id.project_item_4,
            R.id.project_item_5,
            R.id.project_item_6,
            R.id.project_item_7,
            R.id.project_item_8
        };

        private LoadRemoteProjectsTask.RequestGenerator requestGenerator;
        private LoadRemoteProjectsTask loadRemoteProjectsTask;



        /**
         * Every thumbnail task this page started. Tasks are never removed when they finish, only
         * cleared in onCancelTasks after being cancelled.
         */
        private LinkedList<LoadRemoteThumbnailBitmapTask> loadRemoteThumbnailBitmapTasks = new LinkedList<>();

        protected LoadRemoteProjectsTask.RequestGenerator getRequestGenerator()
        {
            return this.requestGenerator;
        }

        public ProjectPage(Context context, LoadRemoteProjectsTask.RequestGenerator requestGenerator, LayoutInflater inflater, int position, EventListener<LoadRemoteProjectsTask.Projects> listener)
        {
            super(context, inflater, position, listener);

            // Each page builds its own generator and sets position + 1 on it, so position 0
            // requests page 1. Calling setPageNo on the fragment's generator instead would change
            // the page for every page built from it.
            this.requestGenerator = new LoadRemoteProjectsTask.RequestGenerator(requestGenerator);
            this.requestGenerator.setPageNo(position + 1);
        }












        @Override
        protected int onGetLayout()
        {
            return R.layout.page_project_grid;
        }

        @Override
        protected int[] onGetItemIds()
        {
            assert Config.getProjectDisplayCount() == itemIds.length;

            return itemIds;
        }

        @Override
        protected String onDataGetName(Project project)
        {
            return project.getName();
        }

        @Override
        protected String onDataGetDescription(Project data)
        {
            return null;
        }

        @Override
        protected int onDatasGetSize(LoadRemoteProjectsTask.Projects projects)
        {
            return projects.getList().size();
        }

        @Override
        protected Project onDatasGetData(LoadRemoteProjectsTask.Projects projects, int index)
        {
            return projects.getList().get(index);
        }



        /**
         * The third argument to onLoadBitmapGotBitmap tells whether the bitmap came from a
         * download (true) or from the cache (false).
         */
        private void loadBitmap(final int index, String url)
        {
            Bitmap bitmap = LoadRemoteThumbnailBitmapTask
                    .getCache()
                    .get(url);

            if(bitmap == null)
            {
                LoadRemoteThumbnailBitmapTask loadRemoteThumbnailBitmapTask;
                loadRemoteThumbnailBitmapTask = new LoadRemoteThumbnailBitmapTask(url)
                {
                    @Override
                    protected void onPostExecute(Exception exception, Bitmap result)
                    {
                        super.onPostExecute(exception, result);

                        if (exception == null)
                        {
                            ProjectPage.this.onLoadBitmapGotBitmap(index, result, true);
                        }
                        else
                        {
                            ProjectPage.this.onLoadBitmapFailed(index);
                        }
                    }
                };

                this.loadRemoteThumbnailBitmapTasks.add(loadRemoteThumbnailBitmapTask);
                loadRemoteThumbnailBitmapTask.execute();
            }
            else
            {
                this.onLoadBitmapGotBitmap(index, bitmap, false);
            }
        }




        @Override
        protected void onLoadBitmap(int index, Project project)
        {
            // A project without pictures is reported as failed at once, because there is no first
            // picture to take a URL from.
            if(project.getPictures().isEmpty())
            {
                this.onLoadBitmapFailed(index);
            }
            else
            {
                loadBitmap(index, project.getPictures().get(0).getThumbnailUrl());
            }
        }

        @Override
        protected void onLoadData()
        {
            // Looked up with this page's own generator, so each page number has its own cache
            // entry.
            LoadRemoteProjectsTask.Projects projects = LoadRemoteProjectsTask.getCache().get(this.requestGenerator);

            if(projects == null)
            {
                System.out.printf("loading\n");
                this.loadRemoteProjectsTask = new LoadRemoteProjectsTask(this.requestGenerator)
                {
                    @Override
                    protected void onProgressUpdate(Project... values)
                    {
                        super.onProgressUpdate(values);

                        // Each progress update passes the projects received so far, flagged true.
                        // The final result then goes to onLoadDataGotDatas.
                        ProjectPage.this.onLoadDataGotData(true, values);
                    }

                    @Override
                    protected void onPostExecute(Exception exception, Projects result)
                    {
                        super.onPostExecute(exception, result);

                        if (exception == null)
                        {
                            ProjectPage.this.onLoadDataGotDatas(result);
                        }
                        else
                        {
                            ProjectPage.this.onLoadDataFailed();
                        }
                    }
                };

                this.loadRemoteProjectsTask.execute();
            }
            else
            {
                System.out.printf("load from cache\n");
                // A cache hit makes the same two calls in the same order as a download, with false
                // and the whole list at once, so the base class handles both sources alike.
                this.onLoadDataGotData(false, projects.getList().toArray(new Project[0]));
                this.onLoadDataGotDatas(projects);
            }
        }

        @Override
        protected void onCancelTasks()
        {
            // The field is cleared so a second call does not cancel the same task again.
            if(this.loadRemoteProjectsTask != null)
            {
                this.loadRemoteProjectsTask.cancel(true);
                this.loadRemoteProjectsTask = null;
            }

            for(LoadRemoteThumbnailBitmapTask loadRemoteThumbnailBitmapTask : this.loadRemoteThumbnailBitmapTasks)
            {
                loadRemoteThumbnailBitmapTask.cancel(true);
            }

            this.loadRemoteThumbnailBitmapTasks.clear();
        }
    }
}
