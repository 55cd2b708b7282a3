/*
 * Shows the saved favourite projects as list rows and fills each row in stages. The favourite list
 * comes from a local load task, each project's details from a remote project task, and each
 * thumbnail from a remote bitmap task. Results are stored per project index in projects,
 * failedProjects and bitmaps, and each task callback calls notifyDataSetChanged so that onInitItem
 * runs again and picks the stored value up. Running tasks are kept by index in projectTasks and
 * bitmapTasks so that a redraw does not start a second request, and onCancelTasks cancels and
 * forgets all of them. Edits to the list are written back through onSaveDatas.
 */
package com.belvilix.easydecoration.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.FavorateProject;
import com.belvilix.easydecoration.datas.Project;
import com.belvilix.easydecoration.datas.ProjectSearchRange;
import com.belvilix.easydecoration.tasks.io.LoadLocalFavorateProjectsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalFavorateProjectsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteThumbnailBitmapTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class ProjectFavorateFragment extends BaseFavorateFragment<FavorateProject>
{
    private LoadLocalFavorateProjectsTask loadLocalFavorateProjectsTask;
    private SaveLocalFavorateProjectsTask saveLocalFavorateProjectsTask;


    /**
     * Pending remote requests keyed by project index. An entry is only removed by the clear in
     * onCancelTasks and stays after the task finishes, so later redraws for the same index never
     * request again.
     */
    private HashMap<Integer, LoadRemoteProjectsTask> projectTasks = new HashMap<>();
    private HashMap<Integer, LoadRemoteThumbnailBitmapTask> bitmapTasks = new HashMap<>();




    /**
     * Indexes whose detail load raised an exception or returned an empty list. Once an index is
     * here, its row shows the missing text on every redraw and no new request is made.
     */
    private HashSet<Integer> failedProjects = new HashSet<>();
    /**
     * Loaded details by project index. onChooseItem also reads this map, so a row can only be
     * opened once its details have arrived.
     */
    private HashMap<Integer, Project> projects = new HashMap<>();



    /**
     * Thumbnails by project index. A failed download stores the missing-picture bitmap here, so
     * that row shows the placeholder and is not retried.
     */
    private HashMap<Integer, Bitmap> bitmaps = new HashMap<>();



    private void setItemEditable(View view, boolean editable)
    {
        CheckedTextView checkedTextView = (CheckedTextView)view.findViewById(R.id.checked_text_view);

        // GONE rather than INVISIBLE, so the row gives up the check box's space outside edit mode.
        if(editable)
        {
            checkedTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            checkedTextView.setVisibility(View.GONE);
        }
    }

    private void setItemInfoMissing(View view, int projectIndex)
    {
        TextView titleTextView = (TextView)view.findViewById(R.id.title_text_view);

        // For index 42 the title reads the project_missing text, then ": 42", so the user can tell
        // which favourite lost its data.
        titleTextView.setText(String.format("%s: %s", this.getString(R.string.project_missing), projectIndex));

        TextView authorTextView = (TextView)view.findViewById(R.id.author_text_view);
        authorTextView.setText(null);

        setItemImage(view, this.getMissingPictureBitmap());
    }

    private void setItemInfoLoading(View view)
    {
        TextView titleTextView = (TextView)view.findViewById(R.id.title_text_view);

        titleTextView.setText(this.getString(R.string.loading));

        TextView authorTextView = (TextView)view.findViewById(R.id.author_text_view);
        // Cleared as in setItemInfoMissing, for a recycled view.
        authorTextView.setText(null);

        setItemImageLoading(view);
    }

    private void setItemInfo(View view, Project project)
    {
        TextView titleTextView = (TextView)view.findViewById(R.id.title_text_view);
        titleTextView.setText(project.getName());

        TextView authorTextView = (TextView)view.findViewById(R.id.author_text_view);
        authorTextView.setText(project.getAuthorName());
    }

    private void setItemImageLoading(View view)
    {
        ImageSwitcher imageSwitcher = (ImageSwitcher)view.findViewById(R.id.image_switcher);




        // Animations are cleared before going back to child 0, so a recycled row jumps straight to
        // the loading state instead of fading out an unrelated image.
        imageSwitcher.setInAnimation(null);
        imageSwitcher.setOutAnimation(null);






        imageSwitcher.setDisplayedChild(0);
    }

    private void setItemImage(View view, Bitmap bitmap)
    {
        ImageView imageView = (ImageView)view.findViewById(R.id.image_view);

        // The tag holds the bitmap last set, compared by reference, so redrawing with the same
        // bitmap skips setImageBitmap.
        if(imageView.getTag() != bitmap)
        {
            imageView.setImageBitmap(bitmap);
            imageView.setTag(bitmap);
        }


        ImageSwitcher imageSwitcher = (ImageSwitcher)view.findViewById(R.id.image_switcher);

        Animation in = AnimationUtils.loadAnimation(this.getActivity(), R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(this.getActivity(), R.anim.fade_out);

        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);


        // Only switches when child 1 is not already shown, so redrawing a loaded row does not
        // replay the fade-in.
        if(imageSwitcher.getDisplayedChild() != 1)
        {
            imageSwitcher.setDisplayedChild(1);
        }
    }














    /**
     * Starts the local load and reads its result through getResult straight after execute. Any
     * exception gives an empty list, so the screen shows no favourites instead of failing.
     */
    @Override
    protected List<FavorateProject> onGetData()
    {
        this.loadLocalFavorateProjectsTask = new LoadLocalFavorateProjectsTask(this.getActivity());
        this.loadLocalFavorateProjectsTask.execute();

        List<FavorateProject> result = null;

        try
        {
            result = this.loadLocalFavorateProjectsTask.getResult();
        }
        catch(Exception ignore)
        {
            result = new LinkedList<>();
        }

        return result;
    }

    @Override
    protected void onCancelTasks()
    {
        if(this.loadLocalFavorateProjectsTask != null)
        {
            this.loadLocalFavorateProjectsTask.cancel(true);
            this.loadLocalFavorateProjectsTask = null;
        }

        if(this.saveLocalFavorateProjectsTask != null)
        {
            this.saveLocalFavorateProjectsTask.cancel(true);
            this.saveLocalFavorateProjectsTask = null;
        }


        // Clearing the maps afterwards means a later redraw starts fresh requests for indexes
        // whose results had not arrived. Indexes already in projects or bitmaps keep their
        // results.
        for(LoadRemoteProjectsTask task : this.projectTasks.values())
        {
            task.cancel(true);
        }

        this.projectTasks.clear();




        for(LoadRemoteThumbnailBitmapTask task : this.bitmapTasks.values())
        {
            task.cancel(true);
        }

        this.bitmapTasks.clear();
    }

    @Override
    protected int onGetItemLayout()
    {
        return R.layout.list_item_project_favorate;
    }

    /**
     * Looks in three places: this fragment's bitmaps map, then the shared thumbnail cache keyed by
     * URL, then a download. The URL comes from the first picture, so the project must have at
     * least one picture.
     */
    protected void onInitItemPhoto(View view, boolean editable, final Project project)
    {
        final int index = project.getIndex();
        String url = (project.getPictures().get(0)).getThumbnailUrl();

        Bitmap bitmap = this.bitmaps.get(index);

        if(bitmap == null)
        {
            // 先从缓存获取
            bitmap = LoadRemoteThumbnailBitmapTask
                    .getCache()
                    .get(url);

            if(bitmap == null)
            {
                // 缓存不存在
                this.setItemImageLoading(view);

                // 发起异步任务获取
                final LoadRemoteThumbnailBitmapTask task = this.bitmapTasks.get(index);

                if(task == null)
                {
                    LoadRemoteThumbnailBitmapTask newTask = new LoadRemoteThumbnailBitmapTask(url)
                    {
                        @Override
                        protected void onPostExecute(Exception exception, Bitmap result)
                        {
                            super.onPostExecute(exception, result);

                            if(exception != null)
                            {
                                // On failure the missing-picture bitmap is stored, so the row
                                // leaves the loading state, and no retry happens because
                                // bitmapTasks still holds this task.
                                result = ProjectFavorateFragment.this.getMissingPictureBitmap();
                            }

                            ProjectFavorateFragment.this.bitmaps.put(index, result);
                            // Triggers a redraw in which onInitItem finds the bitmap in the map
                            // and fades it in through setItemImage.
                            ProjectFavorateFragment.this.notifyDataSetChanged();
                        }
                    };

                    this.bitmapTasks.put(index, newTask);
                    newTask.execute();
                }
            }
            else
            {
                // A cache hit is copied into bitmaps so that later redraws skip the cache lookup.
                this.bitmaps.put(index, bitmap);
                this.setItemImage(view, bitmap);
            }
        }
        else
        {
            this.setItemImage(view, bitmap);
        }
    }

    @Override
    protected void onInitItem(View view, FavorateProject favorateProject, boolean editable)
    {
        // The project index is the key for every per-row map, so all state for a row follows this
        // value and not the row position.
        final int index = favorateProject.getProjectIndex();
        final ProjectSearchRange range = favorateProject.getProjectSearchRange();

        // 根据编辑状态显示编辑控件
        this.setItemEditable(view, editable);

        // 检查是否曾经发生过获取失败

        if(this.failedProjects.contains(index))
        {
            // 显示数据丢失信息
            this.setItemInfoMissing(view, index);
        }
        else
        {
            Project project = this.projects.get(index);

            if(project == null)
            {
                // 获取详图数据缓存
                project = LoadRemoteProjectsTask
                        .getCache()
                        .getProject(index);

                if(project == null)
                {
                    // 缓存不存在
                    // 使用界面默认内容
                    this.setItemInfoLoading(view);



                    // 发起异步任务获取
                    LoadRemoteProjectsTask task = this.projectTasks.get(index);

                    if(task == null)
                    {
                        // Builds a request for this single project from its saved search range and
                        // index. Only the first project in the reply is used.
                        LoadRemoteProjectsTask.RequestGenerator requestGenerator = new LoadRemoteProjectsTask.FavorateRequestGenerator(range, index);

                        LoadRemoteProjectsTask newTask = new LoadRemoteProjectsTask(requestGenerator)
                        {
                            @Override
                            protected void onPostExecute(Exception exception, Projects result)
                            {
                                super.onPostExecute(exception, result);

                                if(exception == null)
                                {
                                    if (result.getList().size() > 0)
                                    {
                                        // 获取数据成功
                                        ProjectFavorateFragment.this.projects.put(index, result.getList().get(0));
                                        ProjectFavorateFragment.this.notifyDataSetChanged();
                                    }
                                    else
                                    {
                                        // 未知原因返回数据列表为空，仍然按获取失败处理
                                        ProjectFavorateFragment.this.failedProjects.add(index);
                                        ProjectFavorateFragment.this.notifyDataSetChanged();
                                    }
                                }
                                else
                                {
                                    // 网络加载错误，按收藏数据丢失处理
                                    ProjectFavorateFragment.this.failedProjects.add(index);
                                    ProjectFavorateFragment.this.notifyDataSetChanged();
                                }
                            }
                        };

                        this.projectTasks.put(index, newTask);
                        newTask.execute();
                    }
                }
                else
                {
                    // The photo is only loaded once details are known, because the thumbnail URL
                    // comes from the project.
                    this.projects.put(index, project);
                    this.setItemInfo(view, project);
                    this.onInitItemPhoto(view, editable, project);
                }
            }
            else
            {
                this.setItemInfo(view, project);
                this.onInitItemPhoto(view, editable, project);
            }
        }
    }

    @Override
    protected void onChooseItem(FavorateProject favorateProject)
    {
        // A row whose details are still loading or have failed has no entry here, so tapping it
        // does nothing.
        Project project = this.projects.get(favorateProject.getProjectIndex());

        if(project != null)
        {
            this.push(new ProjectSlideFragment(project));
        }
    }

    @Override
    protected void onSaveDatas(List<FavorateProject> datas)
    {
        // The task is kept in the field only so that onCancelTasks can cancel it. Saving runs
        // without being waited for.
        this.saveLocalFavorateProjectsTask = new SaveLocalFavorateProjectsTask(this.getActivity(), datas);
        this.saveLocalFavorateProjectsTask.execute();
    }
}
