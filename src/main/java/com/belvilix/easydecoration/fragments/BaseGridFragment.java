/*
 * Shows a grid of item slots in one of two modes fixed at construction: with refresh enabled, a
 * single page sits inside a scroll view whose pull-down header starts a reload; otherwise pages
 * live in a view pager and are made only for the current position and its neighbours. Both modes
 * keep their live pages in one list, which getPage searches by position and cancelTasks walks.
 * onCreate builds the listener or adapter, onViewCreated binds and wires the views, and
 * onDoneLayout sizes the grid for the screen mode. Each BaseGridPage inflates its layout with
 * hidden slots and fills them as a subclass delivers data and bitmaps through callbacks.
 */
package com.belvilix.easydecoration.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.AnimationAssistant;
import com.belvilix.falselibrary.assistants.DateAssistant;
import com.belvilix.falselibrary.assistants.ViewAssistant;
import com.belvilix.falselibrary.foreign.CopyViewPager;
import com.belvilix.falselibrary.widget.AdvancedScrollView;
import com.belvilix.falselibrary.widget.AdvancedViewPager;
import com.belvilix.falselibrary.widget.SimplePagerAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用基础网格碎片
 */
public abstract class BaseGridFragment<GridPage extends BaseGridFragment.BaseGridPage> extends BaseTabFragment {

    /**
     * enableBack only feeds showHeader; enableRefresh picks the mode for the fragment's whole life
     * and is read again in onCreate, onViewCreated, bindView, showFullGrid and onDoneLayout.
     */
    private boolean enableBack;
    private boolean enableRefresh;

    public BaseGridFragment(boolean enableBack, boolean enableRefresh) {
        this.enableBack = enableBack;
        this.enableRefresh = enableRefresh;
    }

    /**
     * pageIndex follows onPageSelected and is only printed; pageCount stays -1 until a subclass
     * sets it, and getCount treats -1 and 0 as a single page.
     */
    private int pageIndex = 0;
    private int pageCount = -1;
    private List<GridPage> pages = new LinkedList<GridPage>();

    protected abstract int onGetDisplayRowCount();

    protected int getPageCount() {
        return pageCount;
    }

    /**
     * Notifying the adapter makes the pager ask getCount again; pagerAdapter is only built when
     * refresh is disabled.
     */
    protected void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search over the live pages; null means no page exists for that position yet, for
     * example one the adapter destroyed.
     */
    protected GridPage getPage(int position) {
        for (GridPage gridPage : pages) {
            if (gridPage.getPosition() == position)
                return gridPage;
        }
        return null;
    }

    protected abstract GridPage onCreatePageForViewPager(int position);

    protected abstract GridPage onCreatePageForScrollView();

    /**
     * Sizes the refresh client or the pager: with screen 1920 and status bar 60, normalHeight is
     * 1920 - (60 + 140) = 1720, so a full grid gets 1720 and two display rows get 1720 * 2 + 12 =
     * 3452. In pager mode the scroll view's touch interception is switched off for the full grid
     * and back on for the taller one.
     */
    private void showFullGrid(boolean fullGrid) {
        View bindView;
        if (enableRefresh) {
            bindView = refreshClient;
        } else
            bindView = viewPager;

        int screenHeight = ViewAssistant.getScreenHeight(getActivity());
        int statusBarHeight = ViewAssistant.getStatusBarHeight(getActivity());
        int normalHeight = screenHeight - (statusBarHeight + 140);
        if (fullGrid) {
            ViewAssistant.setViewHeight(bindView, normalHeight);
            if (!enableRefresh)
                scrollView.setDisableInterceptTouchEvent(true);
        } else {
            ViewAssistant.setViewHeight(bindView, normalHeight * onGetDisplayRowCount() + 12);
            if (!enableRefresh)
                scrollView.setDisableInterceptTouchEvent(false);
        }
    }

    /**
     * Portrait and tail screens get one screen-high grid; any other mode stacks
     * onGetDisplayRowCount rows.
     */
    private void checkScreenMode() {
        if (isPortraitScreen()) {
            showFullGrid(true);
        } else if (isTailScreen()) {
            showFullGrid(true);
        } else {
            showFullGrid(false);
        }
    }

    protected void cancelTasks() {
        for (GridPage gridPage : pages)
            gridPage.cancelTasks();
    }

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_grid;
    }

    /**
     * The listener or adapter is built here, before the view exists, so that setupScrollView or
     * setupViewPager can attach it; only the one the mode uses is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (enableRefresh) {
            onScrollViewOnScrollListener();
        } else {
            onViewPagerOnPageChangeListener();
            onPagerAdapter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showHeader(enableBack);

        // bindView must run first because the setup methods read the fields it fills.
        bindView(view);

        if (enableRefresh) {
            setupScrollView();
        } else {
            setupViewPager();
        }
    }

    /**
     * Runs after layout, so the screen size and dimensions are known when the heights are chosen.
     */
    @Override
    protected void onDoneLayout() {
        super.onDoneLayout();

        checkScreenMode();

        if (enableRefresh) {
            // Scrolling down by the header height hides the pull-down header above the visible
            // area; the scroll is done now and once more from the view's message queue, and the
            // view, invisible since setupScrollView, is shown only afterwards.
            final int scrollHeaderHeightInt = (int) getResources().getDimension(R.dimen.scroll_header_height);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollHeaderHeightInt);
                }
            });
            scrollView.scrollTo(0, scrollHeaderHeightInt);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation can change the screen mode, so the heights are worked out again.
        checkScreenMode();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pages stay in the list after their tasks are cancelled, so a later load only asks again
        // for what never arrived.
        cancelTasks();
    }

    /**
     * The scroll view exists in both modes; bindView removes from its client whichever of the
     * pager or the refresh view the mode does not use.
     */
    private AdvancedScrollView scrollView;

    private ViewGroup refreshClient;
    private ImageView refreshImageView;
    private TextView refreshTitleTextView;
    private TextView refreshMessageTextView;

    private AdvancedViewPager viewPager;

    private AdvancedScrollView.OnScrollListener scrollViewOnScrollListener;
    private CopyViewPager.OnPageChangeListener pagerOnChangeListener;
    private SimplePagerAdapter pagerAdapter;

    protected void updateRefreshMessageTextView() {
        // Formats the current date and time into the last_update string shown under the header
        // title.
        refreshMessageTextView.setText(String.format(getString(R.string.last_update), DateAssistant.currentDateTime()));
    }

    /**
     * Forces the scroll view to measure and draw again after page content changes size.
     */
    protected void updateScrollView() {
        scrollView.requestLayout();
        scrollView.postInvalidate();
    }

    /**
     * Both children are found before one is removed, so viewPager is still assigned in refresh
     * mode.
     */
    private void bindView(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        ViewGroup scrollClient = view.findViewById(R.id.scroll_client);
        View refreshView = view.findViewById(R.id.refresh_view);
        viewPager = view.findViewById(R.id.view_pager);
        if (enableRefresh) {
            scrollClient.removeView(viewPager);
        } else {
            scrollClient.removeView(refreshView);
        }
    }

    /**
     * The scroll view stays invisible until onDoneLayout has scrolled past the header.
     */
    private void setupScrollView() {
        scrollView.setVisibility(View.INVISIBLE);
        scrollView.setOnScrollListener(scrollViewOnScrollListener);
        View refreshHeaderView = scrollView.findViewById(R.id.refresh_header);
        refreshMessageTextView = refreshHeaderView.findViewById(R.id.message_text_view);
        refreshMessageTextView.setText(getString(R.string.updating));
        refreshTitleTextView = refreshHeaderView.findViewById(R.id.title_text_view);
        refreshImageView = refreshHeaderView.findViewById(R.id.image_view);
        refreshImageView.setImageResource(R.drawable.app_down_arrow);
        refreshClient = scrollView.findViewById(R.id.refresh_client);
        GridPage page;
        // A page kept from an earlier view is reused; it is first detached from its old parent,
        // because a view with a parent cannot be added to another.
        if (pages.size() > 0) {
            page = pages.get(0);
            ViewGroup parent = (ViewGroup) page.getView().getParent();
            if (parent != null) parent.removeView(page.getView());
        } else {
            page = onCreatePageForScrollView();
            pages.add(page);
        }
        refreshClient.addView(page.getView());
        // load does a full reload when the page has no data yet, otherwise it only asks again for
        // missing bitmaps.
        page.load();
    }

    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerOnChangeListener);
    }

    private void onScrollViewOnScrollListener() {
        scrollViewOnScrollListener = new AdvancedScrollView.OnScrollListener() {
            // programScroll marks the snap-back scroll started below, so its events do not count
            // as a user pull; needUpdate remembers whether the header already shows the release
            // state, so the text and arrow animate only when a threshold is crossed.
            private boolean programScroll;

            private float scrollHeaderHeight = getResources().getDimension(R.dimen.scroll_header_height);
            private float scrollRefreshHeight = getResources().getDimension(R.dimen.scroll_refresh_height);

            private boolean needUpdate;

            // With a header height of 120 and a refresh height of 80, any resting position under
            // 120 snaps back, and only one under 120 - 80 = 40 also reloads.
            private boolean needScrollBack(int scrollY) {
                return scrollY < scrollHeaderHeight;
            }

            private boolean needUpdate(int scrollY) {
                return scrollY < scrollHeaderHeight - scrollRefreshHeight;
            }

            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Events from the snap-back are ignored so it cannot flip the header state.
                if (programScroll)
                    return;

                if (needUpdate(scrollY)) {
                    if (!needUpdate) {
                        needUpdate = true;
                        AnimationAssistant.setTextFadeOutFadeIn(refreshTitleTextView, getString(R.string.release_to_refresh_now));
                        AnimationAssistant.rotateFrom0To180(refreshImageView);
                    }
                } else {
                    if (needUpdate) {
                        needUpdate = false;
                        AnimationAssistant.setTextFadeOutFadeIn(refreshTitleTextView, getString(R.string.pull_down_to_refresh));
                        AnimationAssistant.rotateFrom180To360(refreshImageView);
                    }
                }
            }

            // Called when a scroll comes to rest; the finish of the snap-back only clears
            // programScroll.
            @Override
            public void onScrollFinished(int currentX, int currentY, int oldX, int oldY) {

                if (programScroll) {
                    programScroll = false;
                    return;
                }

                // The arrow and title return to their pull state whether or not a reload follows.
                refreshImageView.clearAnimation();
                refreshTitleTextView.setText(getString(R.string.pull_down_to_refresh));

                // A rest position at or below the header height leaves everything as it is; inside
                // the header the page reloads if pulled past the threshold, then scrolls back so
                // the header is hidden again.
                if (needScrollBack(currentY)) {
                    if (needUpdate(currentY)) {
                        reload();
                    }
                    programScroll = true;
                    scrollView.smoothScrollTo(currentX, (int) scrollHeaderHeight);
                }
            }

            // Cancels the old pages' tasks and replaces them with a fresh page; having no data,
            // the new page's load does a full reload.
            private void reload() {

                cancelTasks();

                pages.clear();

                refreshClient.removeAllViews();
                GridPage page = onCreatePageForScrollView();
                pages.add(page);
                refreshClient.addView(page.getView());
                page.load();
            }
        };
    }

    private void onViewPagerOnPageChangeListener() {
        pagerOnChangeListener = new CopyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void onPagerAdapter() {
        // Each live page is its own key object, and null is the key for positions outside the
        // current item's neighbours, which destroyItem and isViewFromObject both accept.
        pagerAdapter = new SimplePagerAdapter() {

            @Override
            public Object instantiateItem(AdvancedViewPager advancedViewPager, int position) {

                System.out.printf("instantiateItem position = %d index = %d\n", position, pageIndex);

                // Only pages adjacent to the current one are created. The pager sets its current
                // item before it fills in the pages, which can be before onPageSelected.
                int currentItem = advancedViewPager.getCurrentItem();
                // With current item 3, positions 2, 3 and 4 get pages and position 5 gets null.
                if (position < currentItem - 1 || position > currentItem + 1)
                    return null;

                // An existing page is reused and asked to load, so it only requests what it still
                // misses.
                GridPage page = getPage(position);
                if (page == null) {
                    page = onCreatePageForViewPager(position);
                    pages.add(page);
                }
                page.load();
                View pageView = page.getView();
                // The page view may still sit in an old parent, and a view can have only one
                // parent.
                ViewGroup pageParent = (ViewGroup) pageView.getParent();
                if (pageParent != null) {
                    pageParent.removeView(pageView);
                }
                advancedViewPager.addView(pageView);
                return page;
            }

            @Override
            public void destroyItem(AdvancedViewPager advancedViewPager, int position, Object object) {
                // Null keys come from positions that instantiateItem skipped and have nothing to
                // remove.
                if (object == null)
                    return;

                GridPage page = (GridPage) object;
                assert page.getPosition() == position;

                page.cancelTasks();
                advancedViewPager.removeView(page.getView());
                // Removing the page from the list makes getPage miss, so returning to this
                // position builds a new page that loads again.
                pages.remove(page);
            }

            @Override
            public int getCount() {
                // With pageCount 5 the pager shows 5 pages; while it is unknown (-1) or 0 it shows
                // one, so that page can show its loading or failure text.
                return pageCount != -1 && pageCount != 0 ? pageCount : 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                if (object == null) return false;
                return ((GridPage) object).getView() == view;
            }
        };
    }

    /**
     * Datas is the whole result of one load and Data one item taken from it. The constructor calls
     * the abstract onGetLayout and onGetItemIds through init before a subclass's own field
     * initialisers run, so those methods must not rely on subclass fields.
     */
    public static abstract class BaseGridPage<Datas, Data> {
        private Context context;
        private LayoutInflater inflater;
        private int position;
        private EventListener<Datas> eventListener;
        private View view;

        /**
         * datas stays null until onLoadDataGotDatas, and load uses that to choose between a full
         * reload and a bitmap retry.
         */
        private Datas datas;
        private int[] itemIds;

        /**
         * One entry per slot; an entry stays null until its bitmap arrives, and a failed bitmap
         * also leaves it null so load asks again.
         */
        private Bitmap[] bitmaps;

        public BaseGridPage(Context context, LayoutInflater inflater, int position, EventListener<Datas> eventListener) {
            this.context = context;
            this.inflater = inflater;
            this.position = position;
            this.eventListener = eventListener;
            init();
        }

        private void init() {
            // Inflated without a parent; the owner adds the view to the refresh client or the
            // pager.
            view = inflater.inflate(onGetLayout(), null, false);
            // Child 0 of the switcher is shown until data or a failure switches to child 1.
            getViewSwitcher().setDisplayedChild(0);
            itemIds = onGetItemIds();
            for (int i = 0; i < itemIds.length; i++) {
                getItem(i).setVisibility(View.INVISIBLE);
            }
            bitmaps = new Bitmap[itemIds.length];
        }

        protected abstract int onGetLayout();

        protected abstract int[] onGetItemIds();

        protected Context getContext() {
            return context;
        }

        protected LayoutInflater getInflater() {
            return inflater;
        }

        public int getPosition() {
            return position;
        }

        protected EventListener<Datas> getEventListener() {
            return eventListener;
        }

        public View getView() {
            return view;
        }

        private View getItem(int index) {
            // Looks the slot up on each call; index must be below the number of item ids.
            return view.findViewById(itemIds[index]);
        }

        private ViewFlipper getItemViewFlipper(int index) {
            return getItem(index).findViewById(R.id.view_flipper);
        }

        private ImageView getItemPhotoImageView(int index) {
            return getItem(index).findViewById(R.id.photo_image_view);
        }

        private TextView getItemNameTextView(int index) {
            return getItem(index).findViewById(R.id.name_text_view);
        }

        private TextView getItemDescriptionTextView(int index) {
            return getItem(index).findViewById(R.id.description_text_view);
        }

        private TextView getPageCountTextView() {
            return view.findViewById(R.id.count_text_view);
        }

        private ViewSwitcher getViewSwitcher() {
            return view.findViewById(R.id.view_switcher);
        }

        private void showLoading() {
            getPageCountTextView().setText(eventListener.onGetLoadingText(position));
        }

        /**
         * The flipper keeps its last animations, so they are set to null when none are wanted;
         * otherwise the switch to child 1 slides over 1000 ms.
         */
        protected void setBitmap(int index, Bitmap bitmap, boolean animationEnable) {
            ImageView imageView = getItemPhotoImageView(index);
            imageView.setImageBitmap(bitmap);
            ViewFlipper viewFlipper = getItemViewFlipper(index);
            if (animationEnable && Config.isUsingAnimationWhenloadRemoteData()) {
                Animation flipperIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_down);
                flipperIn.setDuration(1000);
                Animation flipperOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
                flipperOut.setDuration(1000);
                viewFlipper.setInAnimation(flipperIn);
                viewFlipper.setOutAnimation(flipperOut);
            } else {
                viewFlipper.setInAnimation(null);
                viewFlipper.setOutAnimation(null);
            }
            viewFlipper.setDisplayedChild(1);
        }

        protected void onLoadBitmapGotBitmap(int index, Bitmap bitmap, boolean animationEnable) {
            // Storing the bitmap stops load from asking for it again.
            bitmaps[index] = bitmap;
            setBitmap(index, bitmap, animationEnable);
        }

        protected void onLoadBitmapFailed(int index) {
            // The placeholder is shown but not stored, so a later load asks for the real bitmap
            // again.
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.app_missing_picture);
            setBitmap(index, bitmap, false);
        }

        protected abstract void onLoadBitmap(int index, Data data);

        protected abstract String onDataGetName(Data data);

        protected abstract String onDataGetDescription(Data data);

        private void updateItem(final int index, Data data, boolean animationEnable) {
            View item = getItem(index);
            // The click reads datas when it happens, not when the item is filled, and passes the
            // page position and slot index.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventListener.onItemClick(datas, position, index);
                }
            });
            String name = onDataGetName(data);
            // A null name or description leaves the slot's text as it was.
            if (name != null) {
                TextView nameTextView = getItemNameTextView(index);
                nameTextView.setText(name);
            }
            String description = onDataGetDescription(data);
            if (description != null) {
                TextView descriptionTextView = getItemDescriptionTextView(index);
                descriptionTextView.setText(description);
            }
            onLoadBitmap(index, data);
            if (animationEnable && Config.isUsingAnimationWhenloadRemoteData()) {
                // The slot fades in over 1200 ms only when both the caller and the config allow
                // animation; otherwise it appears at once.
                AnimationAssistant.setVisibleFadeIn(item, 1200);
            } else {
                item.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Next free slot; with 6 slots, two calls of 4 items fill slots 0 to 5 and drop the last 2
         * items.
         */
        private int counter = 0;

        protected void onLoadDataGotData(boolean animationEnable, Data... data) {
            for (Data d : data) {
                if (counter < itemIds.length)
                    updateItem(counter++, d, animationEnable);
            }
        }

        protected abstract void onCancelTasks();

        protected void onLoadDataGotDatas(Datas result) {
            // Switching to child 1 after the count text replaces the loading text shown since
            // reload.
            datas = result;
            eventListener.onGotDatas(datas);
            getPageCountTextView().setText(eventListener.onGetPageCountText(position));
            getViewSwitcher().setDisplayedChild(1);
        }

        protected void onLoadDataFailed() {
            // datas stays null, so the next load starts a full reload.
            eventListener.onFailedToLoad();
            getPageCountTextView().setText(eventListener.onGetFailedToLoadCountText());
            getViewSwitcher().setDisplayedChild(1);
        }

        protected abstract void onLoadData();

        protected abstract int onDatasGetSize(Datas datas);

        protected abstract Data onDatasGetData(Datas datas, int index);

        public void reload() {
            System.out.printf("reload %d\n", position);
            // The data fills the slots from the first again, also after a cancelled load.
            counter = 0;
            // The loading text shows until onLoadDataGotDatas or onLoadDataFailed replaces it.
            showLoading();
            onLoadData();
        }

        /**
         * Without datas, the page does a full reload. Otherwise only the bitmaps that never
         * arrived are requested again, for the data that has an item slot.
         */
        public void load() {
            System.out.printf("load %d\n", position);
            if (datas == null) {
                reload();
            } else {
                // Bound by both the data size and the slot count: with 10 items, 6 slots and only
                // bitmaps[2] missing, only index 2 is asked for, since data i fills slot i from a
                // reload.
                for (int i = 0; i < onDatasGetSize(datas) && i < bitmaps.length; i++) {
                    if (bitmaps[i] == null)
                        onLoadBitmap(i, onDatasGetData(datas, i));
                }
            }
        }

        public void cancelTasks() {
            onCancelTasks();
        }

        /**
         * Callbacks through which a page asks its owner for texts and reports data, failure and
         * item clicks.
         */
        public interface EventListener<Datas> {
            String onGetLoadingText(int position);

            void onGotDatas(Datas datas);

            String onGetPageCountText(int position);

            String onGetFailedToLoadCountText();

            void onFailedToLoad();

            void onItemClick(Datas datas, int position, int index);
        }
    }
}
