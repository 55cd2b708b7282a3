/*
 * Shows the pictures of one or more projects as a swipeable pager. Every project's pictures go
 * into one flat list, so a pager position is an index into that list. The adapter builds a
 * SlidePage only for the current position and its two neighbours, keeps the live pages in pages,
 * and each page loads its bitmap from cache or network. A page change sets pageIndex, and the
 * header text and the download, favorite, author and comment buttons all read it to find the
 * current picture and its project. Pending tasks are cancelled in onStop.
 */
package com.belvilix.easydecoration.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.datas.FavorateProject;
import com.belvilix.easydecoration.datas.Project;
import com.belvilix.easydecoration.datas.ProjectPicture;
import com.belvilix.easydecoration.tasks.io.BaseLoadLocalTask;
import com.belvilix.easydecoration.tasks.io.LoadLocalFavorateProjectsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalFavorateProjectsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteNormalBitmapTask;
import com.belvilix.falselibrary.animation.HeightAnimation;
import com.belvilix.falselibrary.assistants.AndroidAssistant;
import com.belvilix.falselibrary.assistants.AnimationAssistant;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.foreign.CopyViewPager;
import com.belvilix.falselibrary.widget.AdvancedViewPager;
import com.belvilix.falselibrary.widget.ImageZoomView;
import com.belvilix.falselibrary.widget.SimplePagerAdapter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ProjectSlideFragment extends BaseHeaderFragment {
    private AdvancedViewPager viewPager;

    private View.OnClickListener descriptionOnClickListener;
    /**
     * Live pages only: the adapter adds a page when it builds one and removes it in destroyItem,
     * and getPage searches this list by position.
     */
    private LinkedList<SlidePage> pages;
    private View descriptionClient;
    private View descriptionView, infoView, descriptionScrollView;
    /**
     * Flat list of every project's pictures, in project order, so a pager position indexes it
     * directly.
     */
    private List<ProjectPicture> pictures;
    private TextView titleTextView, authorTextView, descriptionTextView;

    private CopyViewPager.OnPageChangeListener pagerOnChangeListener;
    private View.OnTouchListener emptyOnTouchListener;
    private View.OnTouchListener pagerOnTouchListener;
    /**
     * pageIndex is the position of the shown picture in pictures; init sets it to the first
     * picture of the chosen project, and onPageSelected updates it afterwards. The dx field holds
     * the last value a page reported through onMoveOutOfHorizontalBorder.
     */
    private int pageIndex, pageMoveOutOfHorizontalBorderDx = 0;
    private SimplePagerAdapter pagerAdapter;

    private LoadLocalFavorateProjectsTask loadLocalFavorateProjectsTask;
    private SaveLocalFavorateProjectsTask saveLocalFavorateProjectsTask;

    public ProjectSlideFragment(List<Project> projects, int index) {
        pictures = new LinkedList<ProjectPicture>();
        pages = new LinkedList<SlidePage>();
        init(projects, index);
    }

    /**
     * Wraps the single project in a list at index 0, so the pager opens on that project's first
     * picture.
     */
    public ProjectSlideFragment(Project previewProject) {
        pictures = new LinkedList<ProjectPicture>();
        pages = new LinkedList<SlidePage>();
        LinkedList<Project> projects = new LinkedList<Project>();
        projects.add(previewProject);
        init(projects, 0);
    }

    //对图片数据进行初始化，
    private void init(List<Project> projects, int projectIndex){
        // i is shared by both loops, so the second loop carries on from the chosen project. For
        // projects with 3 and 2 pictures and projectIndex 1, the first loop adds 3 pictures,
        // pageIndex becomes 3, and the second loop adds 2 more; position 3 is then the first
        // picture of the second project.
        int i=0;
        for(; i < projectIndex; ++i) {
            Project project = projects.get(i);
            //将图片数据装进列表
            for (ProjectPicture picture : project.getPictures()) {
                pictures.add(picture);
            }
        }
        //当前页代号
        pageIndex = pictures.size();

        for(; i < projects.size(); ++i) {
            Project project = projects.get(i);
            for (ProjectPicture picture : project.getPictures()) {
                pictures.add(picture);
            }
        }

    }

    /**
     * Linear search that returns null when no live page has this position, for example when the
     * page has not been built yet or has already been destroyed.
     */
    protected SlidePage getPage(int position){
        SlidePage result = null;
        for(SlidePage page : pages){
            if(page.getPosition() == position){
                result = page;
                break;
            }
        }
        return result;
    }

    /**
     * The info panel fades in over 500 ms in portrait or tail screen mode, and fades out in any
     * other mode.
     */
    private void checkScreenMode() {
        if(isPortraitScreen()) AnimationAssistant.setVisibleFadeIn(infoView, 500);
        else if(isTailScreen()) AnimationAssistant.setVisibleFadeIn(infoView, 500);
        else {
            AnimationAssistant.setInvisibleFadeOut(infoView, 500);
        }
    }

    /**
     * Cancels the bitmap load of each live page and any favorite load or save task, and clears the
     * task references so a second call does nothing.
     */
    protected void cancelTasks() {
        for(SlidePage page : pages){
            page.cancelTasks();
        }
        if(loadLocalFavorateProjectsTask != null) { loadLocalFavorateProjectsTask.cancel(true); loadLocalFavorateProjectsTask = null; }
        if(saveLocalFavorateProjectsTask != null) { saveLocalFavorateProjectsTask.cancel(true); saveLocalFavorateProjectsTask = null; }
    }

    /**
     * Throws if pageIndex is outside pictures, so callers depend on init and onPageSelected
     * keeping it in range.
     */
    protected ProjectPicture getPicture(){
        return pictures.get(pageIndex);
    }

    protected Project getProject(){ return getPicture().getProject(); }

    /**
     * Does nothing until onViewCreated has found the text views. A picture with index 1 in a
     * five-picture project titled Kitchen reads "Kitchen (2/5)". A <BR> in the description becomes
     * a line break.
     */
    protected void updateDescription() {
        if (titleTextView != null) {
            ProjectPicture picture = pictures.get(pageIndex);
            Project project = picture.getProject();
            String title = String.format("%s (%d/%d)", project.getName(), picture.getIndex() + 1, project.getPictures().size());
            titleTextView.setText(title);

            authorTextView.setText(project.getAuthorName());
            String description = project.getDescription().replaceAll("<BR>", "\n");
            descriptionTextView.setText(description);
        }
    }

    @Override
    protected int onGetLayout() { return R.layout.fragment_project_slide; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Consumes every touch, so touches on the header and button bars never reach the pager
        // beneath them.
        emptyOnTouchListener = new View.OnTouchListener() { @Override public boolean onTouch(View v, MotionEvent event) { return true; } };

        //更换滑动页时
        pagerOnChangeListener = new CopyViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            // The page is expected to be live, since the adapter builds the current item.
            // Selecting it resets its zoom to fit before the text is updated.
            public void onPageSelected(int position) {
                pageIndex = position;
                SlidePage page = getPage(pageIndex);
                page.reset();
                updateDescription();
            }
            public void onPageScrollStateChanged(int state) {}
        };

        // Returns false for every event, so the pager still does its own touch handling.
        pagerOnTouchListener = new View.OnTouchListener() {
            private Integer keyDownX = null;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int code = event.getAction() & MotionEvent.ACTION_MASK;
                switch(code) {
                    case MotionEvent.ACTION_DOWN: break;
                }
                return false;
            }
        };

        //子页面适配器
        pagerAdapter = new SimplePagerAdapter() {
            // Pages are built only within one position of the pager's current item, which the
            // pager sets before it fills in the pages, and so before onPageSelected updates
            // pageIndex. Any other position yields null, which destroyItem and isViewFromObject
            // accept. A live page is reused rather than rebuilt, and load() does nothing once its
            // bitmap is set.
            public Object instantiateItem(AdvancedViewPager container, int position) {
                SlidePage page = null;
                if(position >= container.getCurrentItem() - 1 && position <= container.getCurrentItem() + 1) {
                    page = getPage(position);
                    if(page == null){
                        page = onCreatePage(position);
                        pages.add(page);
                    }
                    page.load();

                    // A reused page may still be attached to a parent. A view can have only one
                    // parent, so it is detached before addView.
                    View view = page.getView();
                    ViewGroup viewGroup = ((ViewGroup) view.getParent());
                    if(viewGroup != null) viewGroup.removeView(view);

                    container.addView(view);
                }
                return page;
            }
            // Objects for positions outside the built range are null and are skipped. A real page
            // stops its download, leaves the pager, and drops out of pages so that getPage no
            // longer finds it.
            public void destroyItem(AdvancedViewPager container, int position, Object object) {
                if(object != null) {
                    SlidePage page = (SlidePage)object;
                    assert(page.getPosition() == position);
                    page.cancelTasks();
                    container.removeView(page.getView());
                    pages.remove(page);
                }
            }
            public int getCount() {
                return pictures.size();
            }

            // A null object matches no view, which keeps the empty slots of unbuilt positions
            // invisible.
            public boolean isViewFromObject(View view, Object object) {
                boolean result = false;
                if(object != null) {
                    SlidePage page = (SlidePage)object;
                    View pageView = page.getView();
                    result = pageView == view;
                }
                return result;
            }

            //创造了一个子页面
            private SlidePage onCreatePage(int position){
                String url = pictures.get(position).getNormalUrl();
                return new SlidePage(getActivity(), url, getInflater(), position, new SlidePage.EventListener() {
                    public boolean onMoveOutOfHorizontalBorder(int dx) {
                        pageMoveOutOfHorizontalBorderDx = dx;
                        return false;
                    }

                    public void onClick(View sender) {
                        if(infoView.getVisibility() == View.VISIBLE) AnimationAssistant.setInvisibleFadeOut(infoView, 500);
                        else AnimationAssistant.setVisibleFadeIn(infoView, 500);
                    }
                });
            }
        };
        // The animating flag drops clicks while a height animation is running. Each animation
        // starts from the description height dimension and lasts 800 ms.
        descriptionOnClickListener = new View.OnClickListener() {
            private boolean animating;
            @Override
            public void onClick(View view) {
                if(!animating) {
                    int startHeight = (int) getResources().getDimension(R.dimen.project_slide_description_height);
                    HeightAnimation animation = new HeightAnimation(descriptionView, descriptionClient, startHeight);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation anim) {
                            animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation anim) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation anim) {
                        }
                    });
                    animation.setDuration(800);
                    descriptionView.startAnimation(animation);
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (AdvancedViewPager)view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerOnChangeListener);
        viewPager.setOnTouchListener(pagerOnTouchListener);
        // The adapter is set before the current item, so the pager's first build covers pageIndex
        // and its neighbours.
        viewPager.setCurrentItem(pageIndex);

        infoView = view.findViewById(R.id.info_view);
        titleTextView = (TextView)view.findViewById(R.id.title_text_view);
        authorTextView = (TextView)view.findViewById(R.id.author_text_view);
        descriptionTextView = (TextView)view.findViewById(R.id.description_text_view);
        // Runs once the text views exist, because earlier calls to updateDescription do nothing.
        updateDescription();

        View topContainer = view.findViewById(R.id.back_header_bar);
        topContainer.setOnTouchListener(emptyOnTouchListener);
        View bottomContainer = view.findViewById(R.id.button_bar);
        bottomContainer.setOnTouchListener(emptyOnTouchListener);

        descriptionClient = view.findViewById(R.id.description_client);
        descriptionView = view.findViewById(R.id.description_view);
        descriptionScrollView = view.findViewById(R.id.description_scroll_view);
        descriptionView.setOnClickListener(descriptionOnClickListener);
        descriptionTextView.setOnClickListener(descriptionOnClickListener);

        View downloadButton = view.findViewById(R.id.download_button);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Does nothing when the current page is not live or its bitmap has not loaded yet.
                // Otherwise it saves the bitmap under the external picture folder and adds it to
                // the gallery, using the title text as the name.
                SlidePage page = getPage(pageIndex);
                if(page == null) return;
                Bitmap bitmap = page.getBitmap();
                if(bitmap == null) return;
                final String ROOT_PATH = "/EasyDecoration/Pictures/";
                File file = AndroidAssistant.saveBitmapToExternal(ROOT_PATH, bitmap);
                if(file == null) dialog(new InfoDialogFragment(getString(R.string.project_save_to_sdcard_failed), null));
                else {
                    AndroidAssistant.saveToGallery(getActivity(), titleTextView.getText().toString(), file.getAbsolutePath());
                    dialog(new InfoDialogFragment(getString(R.string.project_save_to_sdcard_success), null));
                }
            }
        });

        View favorateButton = view.findViewById(R.id.favorate_button);
        favorateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadLocalFavorateProjectsTask = new LoadLocalFavorateProjectsTask(getActivity());
                loadLocalFavorateProjectsTask.execute();
                // A missing file or unreadable content leaves projects null, and it is then
                // treated as an empty list. A read error stops here, so that the save below does
                // not overwrite the stored favorites.
                List<FavorateProject> projects = null;
                try { projects = loadLocalFavorateProjectsTask.getResult(); } catch (Exception ex) {
                    if(BaseLoadLocalTask.isReadError(ex)) {
                        dialog(new InfoDialogFragment(getString(R.string.favorate_fail), null));
                        return;
                    }
                }
                // A project counts as already a favorite when any stored entry has the same
                // project index. In that case nothing is saved.
                boolean inside = false;
                if(projects != null) {
                    for (FavorateProject favorateProject : projects) {
                        if (getProject().getIndex() == favorateProject.getProjectIndex()) {
                            inside = true;
                            break;
                        }
                    }
                }
                if(inside) dialog(new InfoDialogFragment(getString(R.string.favorate_project_exist), null));
                else {
                    // The new entry records the project index and its search range index and goes
                    // to the front of the list, and the whole list is then written back.
                    FavorateProject newFavorate = new FavorateProject(getProject().getIndex(), getProject().getSearchRange().getIndex());
                    if(projects == null) projects = new LinkedList<FavorateProject>();
                    projects.add(0, newFavorate);

                    saveLocalFavorateProjectsTask = new SaveLocalFavorateProjectsTask(getActivity(), projects);
                    saveLocalFavorateProjectsTask.execute();

                    try{
                        // Any exception from the save result shows the failure dialog in place of
                        // the success one.
                        saveLocalFavorateProjectsTask.getResult();
                        dialog(new InfoDialogFragment(getString(R.string.favorate_success), null));
                    } catch (Exception ex){
                        dialog(new InfoDialogFragment(getString(R.string.favorate_fail), null));
                    }

                }
            }
        });

        View authorButton = view.findViewById(R.id.author_button);
        authorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new author page is pushed only when popTo returns false for the author
                // fragment's name.
                if(!popTo(ClassAssistant.getSimpleName(AuthorDescriptionFragment.class))) {
                    int index = getProject().getAuthorIndex();
                    push(new AuthorDescriptionFragment(index));
                }
            }
        });

        View commentButton = view.findViewById(R.id.comment_button);
        commentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Commenting needs an account. Without one, the login dialog opens first and the
                // comment page is pushed only on a successful login.
                if(Account.getCurrentAccount() == null){
                    dialog(new ConfigAccountFragment(new ConfigAccountFragment.EventHandler() {
                        public void onLoginSucceeded(Account account) {
                            push(new ProjectCommentFragment(getProject()));
                        }
                    }, null));
                } else {
                    push(new ProjectCommentFragment(getProject()));
                }
            }
        });
    }

    @Override
    protected void onDoneLayout() {
        super.onDoneLayout();
        // Runs the screen-mode check once layout is done and again on every configuration change.
        checkScreenMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkScreenMode();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops every page download and favorite task when the fragment is no longer visible.
        cancelTasks();
    }

    /**
     * One pager page. It is a ViewSwitcher whose child 1 holds the zoomable image, and it keeps
     * the loaded bitmap for the download button.
     */
    public static class SlidePage {
        private ImageZoomView imageZoomView;
        private ViewSwitcher viewSwitcher;
        private LoadRemoteNormalBitmapTask loadRemoteNormalBitmapTask;
        private Bitmap bitmap;
        private EventListener eventListener;

        private String url;
        private Context context;
        private LayoutInflater inflater;
        private int position;

        public SlidePage(Context context, String url, LayoutInflater inflater, int position, EventListener eventListener){
            this.url = url;
            this.context = context;
            this.inflater = inflater;
            this.position = position;
            this.eventListener = eventListener;
            init();
        }

        private void init(){
            // Inflated without a parent; the adapter attaches the view to the pager.
            viewSwitcher = (ViewSwitcher) inflater.inflate(R.layout.page_project_slide, null, false);
            imageZoomView = (ImageZoomView) viewSwitcher.findViewById(R.id.image_zoom_view);
            imageZoomView.setFitWidget(true);
            imageZoomView.setOnTouchListener(new ImageZoomView.OnTouchListener(imageZoomView){
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if(eventListener != null) eventListener.onClick(getView());
                    return true;
                }
                protected boolean onDown(MotionEvent event) {
                    // While a finger is down, the pager may not intercept, so the zoom view gets
                    // the gesture. Crossing the image's horizontal border allows interception
                    // again, so the pager can swipe.
                    viewSwitcher.requestDisallowInterceptTouchEvent(true);
                    return super.onDown(event);
                }
                protected boolean onPointerUp(MotionEvent event) {
                    boolean result = super.onPointerUp(event);
                    // On pointer up the zoom is held to at most 4 times. A ratio below the fit
                    // ratio snaps back to fit, and either correction marks the event as handled.
                    if(getView().getRatio() > 4.f) { getView().setRatio(4.f); result = true; }
                    else if(getView().getRatio() < getView().getFitWidgetRatio()) { getView().setFitWidget(true); result = true; }
                    return result;
                }
                protected boolean onMoveOutOfHorizontalBorder(int dx) {
                    viewSwitcher.requestDisallowInterceptTouchEvent(false);
                    // When a listener is set, its result is returned in place of the base
                    // handling.
                    if(eventListener != null) return eventListener.onMoveOutOfHorizontalBorder(dx);
                    return super.onMoveOutOfHorizontalBorder(dx);
                }
            });
        }

        protected String getUrl(){ return url; }

        protected Context getContext(){ return context; }

        protected LayoutInflater getInflater(){ return inflater; }

        public int getPosition(){ return position; }

        public EventListener getEventListener(){ return eventListener; }

        public ViewSwitcher getView(){ return viewSwitcher; }

        public Bitmap getBitmap(){ return bitmap; }

        private void showBitmap(){
            imageZoomView.setImageBitmap(bitmap);
            viewSwitcher.setDisplayedChild(1);
        }

        private void showFailed(){
            imageZoomView.setImageDrawableResId(R.drawable.app_missing_picture);
            viewSwitcher.setDisplayedChild(1);
        }

        /**
         * Does nothing once a bitmap is set. A cache hit is shown at once; otherwise a network
         * task runs. On success it stores and shows the bitmap, and on failure it shows the
         * missing-picture drawable and leaves bitmap null, so a later load tries again.
         */
        public void load(){
            if(bitmap == null){
                bitmap = LoadRemoteNormalBitmapTask.getCache().get(url);
                if(bitmap == null) {
                    loadRemoteNormalBitmapTask = new LoadRemoteNormalBitmapTask(url) {
                        protected void onPostExecute(Exception exception, Bitmap bitmap) {
                            super.onPostExecute(exception, bitmap);
                            if(exception == null) {
                                SlidePage.this.bitmap = bitmap;
                                showBitmap();
                            }
                            else{
                                showFailed();
                            }
                        }
                    };
                    loadRemoteNormalBitmapTask.execute();
                } else {
                    System.out.printf("load from cache\n");
                    showBitmap();
                }
            }
        }

        /**
         * Cancels any running download and clears the reference, so calling it again does nothing.
         */
        public void cancelTasks(){ 
            if(loadRemoteNormalBitmapTask != null) { 
                loadRemoteNormalBitmapTask.cancel(true); 
                loadRemoteNormalBitmapTask = null; 
            } 
        }

        public void reset() {
            // Returns the image to its fit size; onPageSelected calls this when the page is
            // selected.
            imageZoomView.setFitWidget(true);
        }

        public interface EventListener{
            void onClick(View sender);
            boolean onMoveOutOfHorizontalBorder(int dx);
        }

    }

}
