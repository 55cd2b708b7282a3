/*
 * Drives two rows of tabs shared by the app's screens: a type row with two entries and a task row
 * with five, each with a highlight view that slides under the selected tab. onViewCreated sizes
 * every tab to an equal share of the screen width and binds one click listener per row. A click
 * stores the new index, slides the highlight from the old tab to the new one, and then opens the
 * activity that matchActivity picks for the type and task pair. The selected indices are static,
 * so every instance shares them and they outlive a single screen; onStart calls updateTabs to
 * redraw both rows from them. A row is set up only when its highlight view is found in the layout,
 * so a layout without that row simply skips it.
 */
package com.belvilix.easydecoration.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.activities.AuthorFavorateActivity;
import com.belvilix.easydecoration.activities.AuthorRandomActivity;
import com.belvilix.easydecoration.activities.AuthorSearchActivity;
import com.belvilix.easydecoration.activities.AuthorSuggestActivity;
import com.belvilix.easydecoration.activities.BaseActivity;
import com.belvilix.easydecoration.activities.ConfigActivity;
import com.belvilix.easydecoration.activities.ProjectFavorateActivity;
import com.belvilix.easydecoration.activities.ProjectRandomActivity;
import com.belvilix.easydecoration.activities.ProjectSearchActivity;
import com.belvilix.easydecoration.activities.ProjectSuggestActivity;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ViewAssistant;

public abstract class BaseTabFragment extends BaseHeaderFragment {

    /**
     * Drawables, view ids and image-view ids are parallel arrays indexed by tab position, with
     * entry 0 of the type arrays for project and entry 1 for author, so the arrays of one row must
     * keep the same length and order.
     */
    private static int[] normalTypeImages = {R.drawable.type_project_normal,
                                             R.drawable.type_author_normal};

    private static int[] pressedTypeImages = {R.drawable.type_project_pressed,
                                              R.drawable.type_author_pressed};

    /**
     * Task row positions are suggest, random, favorate, search and config, matching the task cases
     * in matchActivity.
     */
    private static int[] normalTaskImages = {R.drawable.task_suggest_normal,
                                             R.drawable.task_random_normal,
                                             R.drawable.task_favorate_normal,
                                             R.drawable.task_search_normal,
                                             R.drawable.task_config_normal};

    private static int[] pressedTaskImages = {R.drawable.task_suggest_pressed,
                                              R.drawable.task_random_pressed,
                                              R.drawable.task_favorate_pressed,
                                              R.drawable.task_search_pressed,
                                              R.drawable.task_config_pressed};

    /**
     * Ids of the clickable tab views; the click handlers read a tab's position from its String tag
     * rather than from this array, so each view's tag must equal its index here.
     */
    private static int[] typeTabIds = {R.id.types_tab_project_button,
                                       R.id.types_tab_author_button};

    private static int[] taskTabIds = {R.id.tasks_tab_suggest_button,
                                       R.id.tasks_tab_random_button,
                                       R.id.tasks_tab_favorate_button,
                                       R.id.tasks_tab_search_button,
                                       R.id.tasks_tab_config_button};

    private static int[] typeTabImageViewIds = {R.id.types_tab_project_button_image_view,
                                                R.id.types_tab_author_button_image_view};

    private static int[] taskTabImageViewIds = {R.id.tasks_tab_suggest_button_image_view,
                                                R.id.tasks_tab_random_button_image_view,
                                                R.id.tasks_tab_favorate_button_image_view,
                                                R.id.tasks_tab_search_button_image_view,
                                                R.id.tasks_tab_config_button_image_view};

    /**
     * Highlight views are null when the inflated layout lacks that row, and every method checks
     * them before touching the row's arrays.
     */
    private View typeAnimationTab;
    private View[] typeTabs;
    private ImageView[] typeTabImageViews;

    private View taskAnimationTab;
    private View[] taskTabs;
    private ImageView[] taskTabImageViews;

    /**
     * Static selection shared by all instances and kept across screens; 0 and 0 select project and
     * suggest until a tab is clicked.
     */
    private static int typeIndex = 0;
    private static int taskIndex = 0;

    /**
     * Tasks 0 to 3 branch on type 0 for project or type 1 for author, while task 4 returns
     * ConfigActivity whatever the type. For example, type 1 with task 2 gives
     * AuthorFavorateActivity. A pair outside these cases falls through to the assert and returns
     * null.
     */
    protected Class<? extends BaseActivity> matchActivity(int typeIndex, int taskIndex) {
        switch (taskIndex) {
        case 0:
            switch (typeIndex) {
            case 0:
                return ProjectSuggestActivity.class;

            case 1:
                return AuthorSuggestActivity.class;
            }
            break;
        case 1:
            switch (typeIndex) {
            case 0:
                return ProjectRandomActivity.class;

            case 1:
                return AuthorRandomActivity.class;
            }
            break;
        case 2:
            switch (typeIndex) {
            case 0:
                return ProjectFavorateActivity.class;

            case 1:
                return AuthorFavorateActivity.class;
            }
            break;
        case 3:
            switch (typeIndex) {
            case 0:
                return ProjectSearchActivity.class;

            case 1:
                return AuthorSearchActivity.class;
            }
            break;
        case 4:
            return ConfigActivity.class;
        }

        assert false;

        return null;
    }

    /**
     * Redraws each row from the static indices without animation: it re-anchors the highlight with
     * an ALIGN_LEFT rule on the selected tab, then shows the pressed image on that tab and the
     * normal image on every other tab.
     */
    protected void updateTabs() {
        if (typeAnimationTab != null) {
            // Clearing comes first because a transform kept by setFillAfter would otherwise be
            // applied on top of the new alignment, shifting the highlight twice.
            typeAnimationTab.clearAnimation();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typeAnimationTab.getLayoutParams();
            // addRule overwrites the earlier ALIGN_LEFT target on these params, so repeated calls
            // keep a single anchor.
            params.addRule(RelativeLayout.ALIGN_LEFT, typeTabIds[typeIndex]);

            typeAnimationTab.setLayoutParams(params);

            for (int i = 0; i < typeTabIds.length; i++) {
                ImageView imageView = typeTabImageViews[i];

                if (i == typeIndex) {
                    imageView.setImageResource(pressedTypeImages[i]);
                } else {
                    imageView.setImageResource(normalTypeImages[i]);
                }
            }
        }

        if (taskAnimationTab != null) {
            taskAnimationTab.clearAnimation();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskAnimationTab.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_LEFT, taskTabIds[taskIndex]);

            taskAnimationTab.setLayoutParams(params);

            for (int i = 0; i < taskTabIds.length; i++) {
                ImageView imageView = taskTabImageViews[i];

                if (i == taskIndex) {
                    imageView.setImageResource(pressedTaskImages[i]);
                } else {
                    imageView.setImageResource(normalTaskImages[i]);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final int screenWidth = ViewAssistant.getScreenWidth(getActivity());

        typeAnimationTab = view.findViewById(R.id.types_tab_animation_button);

        if (typeAnimationTab != null) {
            View.OnClickListener typeTabOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The clicked view's tag must be a String holding its position; a non-String
                    // tag or non-numeric text throws here.
                    int index = Integer.parseInt((String) v.getTag());

                    // Clicking the tab that is already selected does nothing, so the current
                    // activity is not opened again.
                    if (index != typeIndex) {
                        final int oldIndex = typeIndex;
                        // The static index is committed before the slide starts, so both the
                        // animated and the direct path below pass the new pair to matchActivity.
                        final int newIndex = typeIndex = index;

                        final View oldTab = typeTabs[oldIndex];
                        final View newTab = typeTabs[newIndex];

                        final ImageView oldTabImageView = typeTabImageViews[oldIndex];
                        final ImageView newTabImageView = typeTabImageViews[newIndex];

                        // The old tab turns normal at once, while the new tab is shown pressed
                        // only when the slide ends.
                        oldTabImageView.setImageResource(normalTypeImages[oldIndex]);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typeAnimationTab.getLayoutParams();

                        // Offsets are relative to where the highlight is laid out, and getLeft
                        // already includes the left margin, so the margin is added back. With the
                        // highlight aligned to the old tab and no margin, moving from tab 1 at 216
                        // px to tab 3 at 648 px gives fromX 0 and toX 432, while Y stays 0 for
                        // tabs on one line.
                        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, oldTab.getLeft() - typeAnimationTab.getLeft() + params.leftMargin,
                                                                     Animation.ABSOLUTE, newTab.getLeft() - typeAnimationTab.getLeft() + params.leftMargin,
                                                                     Animation.ABSOLUTE, oldTab.getTop() - typeAnimationTab.getTop() + params.topMargin,
                                                                     Animation.ABSOLUTE, newTab.getTop() - typeAnimationTab.getTop() + params.topMargin);

                        // Fill-after keeps the highlight under the new tab once the 300 ms slide
                        // ends, because this handler never changes the layout rule; updateTabs
                        // later replaces the transform with a layout position.
                        animation.setFillAfter(true);
                        animation.setDuration(300);

                        Interpolator interpolator = AnimationUtils.loadInterpolator(getActivity(),
                                                                                   android.R.anim.accelerate_decelerate_interpolator);

                        animation.setInterpolator(interpolator);

                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Nothing
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Animation callbacks run on the main thread, so the next activity
                                // is opened only after the highlight has arrived.
                                newTabImageView.setImageResource(pressedTypeImages[newIndex]);

                                Class<? extends BaseActivity> activityClass = matchActivity(typeIndex, taskIndex);

                                startActivity(activityClass);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                                // Nothing
                            }
                        });

                        // With tab animation turned off in Config, the slide is skipped and the
                        // matched activity is opened straight away.
                        if (Config.isAnimationTab()) {
                            typeAnimationTab.startAnimation(animation);
                        } else {
                            Class<? extends BaseActivity> activityClass = matchActivity(typeIndex, taskIndex);

                            startActivity(activityClass);
                        }
                    }
                }
            };

            // Integer division splits the width evenly, so 1080 px gives 540 px per type tab, and
            // any remainder pixels stay unused.
            int tabWidth = screenWidth / typeTabIds.length;

            ViewAssistant.setViewWidth(typeAnimationTab, tabWidth);

            // The arrays are filled before any click can arrive, so the listener built above finds
            // them populated.
            typeTabs = new View[typeTabIds.length];

            for (int i = 0; i < typeTabIds.length; i++) {
                typeTabs[i] = view.findViewById(typeTabIds[i]);

                typeTabs[i].setOnClickListener(typeTabOnClickListener);

                ViewAssistant.setViewWidth(typeTabs[i], tabWidth);
            }

            typeTabImageViews = new ImageView[typeTabIds.length];

            for (int i = 0; i < typeTabIds.length; i++) {
                // Image views are looked up separately from the tab views but indexed the same
                // way, so typeTabImageViews[i] shows tab i's drawable.
                typeTabImageViews[i] = (ImageView) view.findViewById(typeTabImageViewIds[i]);
            }
        }

        taskAnimationTab = view.findViewById(R.id.tasks_tab_animation_button);

        if (taskAnimationTab != null) {
            // The task row mirrors the type row step for step, using taskIndex and the task
            // arrays, with the same offset and timing rules.
            View.OnClickListener taskTabOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    int index = Integer.parseInt((String) v.getTag());

                    if (index != taskIndex) {
                        final int oldIndex = taskIndex;
                        final int newIndex = taskIndex = index;

                        final View oldTab = taskTabs[oldIndex];
                        final View newTab = taskTabs[newIndex];

                        final ImageView oldTabImageView = taskTabImageViews[oldIndex];
                        final ImageView newTabImageView = taskTabImageViews[newIndex];

                        oldTabImageView.setImageResource(normalTaskImages[oldIndex]);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskAnimationTab.getLayoutParams();

                        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, oldTab.getLeft() - taskAnimationTab.getLeft() + params.leftMargin,
                                                                     Animation.ABSOLUTE, newTab.getLeft() - taskAnimationTab.getLeft() + params.leftMargin,
                                                                     Animation.ABSOLUTE, oldTab.getTop() - taskAnimationTab.getTop() + params.topMargin,
                                                                     Animation.ABSOLUTE, newTab.getTop() - taskAnimationTab.getTop() + params.topMargin);

                        animation.setFillAfter(true);
                        animation.setDuration(300);

                        Interpolator interpolator = AnimationUtils.loadInterpolator(getActivity(),
                                                                                   android.R.anim.accelerate_decelerate_interpolator);

                        animation.setInterpolator(interpolator);

                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Nothing
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                newTabImageView.setImageResource(pressedTaskImages[newIndex]);

                                Class<? extends BaseActivity> activityClass = matchActivity(typeIndex, taskIndex);

                                startActivity(activityClass);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                                // Nothing
                            }
                        });

                        if (Config.isAnimationTab()) {
                            taskAnimationTab.startAnimation(animation);
                        } else {
                            Class<? extends BaseActivity> activityClass = matchActivity(typeIndex, taskIndex);

                            startActivity(activityClass);
                        }
                    }
                }
            };

            // Five task tabs share the width, so 1080 px gives 216 px each.
            int tabWidth = screenWidth / taskTabIds.length;

            ViewAssistant.setViewWidth(taskAnimationTab, tabWidth);

            taskTabs = new View[taskTabIds.length];

            for (int i = 0; i < taskTabIds.length; i++) {
                taskTabs[i] = view.findViewById(taskTabIds[i]);

                taskTabs[i].setOnClickListener(taskTabOnClickListener);

                ViewAssistant.setViewWidth(taskTabs[i], tabWidth);
            }

            taskTabImageViews = new ImageView[taskTabIds.length];

            for (int i = 0; i < taskTabIds.length; i++) {
                taskTabImageViews[i] = (ImageView) view.findViewById(taskTabImageViewIds[i]);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Redrawing on every start makes a screen that is shown again, or opened by a click on
        // another screen, match the shared static selection.
        updateTabs();
    }

    /**
     * Only widths are recomputed, because a rotation changes the screen width while the ALIGN_LEFT
     * anchors still follow their tabs; for example, 1920 px gives 960 px per type tab and 384 px
     * per task tab.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int screenWidth = ViewAssistant.getScreenWidth(getActivity());

        if (typeAnimationTab != null) {
            int tabWidth = screenWidth / typeTabIds.length;

            // The width is written into the existing layout params and set back, which lays the
            // view out again.
            ViewGroup.LayoutParams layoutParams = typeAnimationTab.getLayoutParams();

            layoutParams.width = tabWidth;

            typeAnimationTab.setLayoutParams(layoutParams);

            for (int i = 0; i < typeTabIds.length; i++) {
                layoutParams = typeTabs[i].getLayoutParams();
                layoutParams.width = tabWidth;
                typeTabs[i].setLayoutParams(layoutParams);
            }
        }

        if (taskAnimationTab != null) {
            int tabWidth = screenWidth / taskTabIds.length;

            ViewGroup.LayoutParams layoutParams = taskAnimationTab.getLayoutParams();

            layoutParams.width = tabWidth;

            taskAnimationTab.setLayoutParams(layoutParams);

            for (int i = 0; i < taskTabIds.length; i++) {
                layoutParams = taskTabs[i].getLayoutParams();
                layoutParams.width = tabWidth;
                taskTabs[i].setLayoutParams(layoutParams);
            }
        }
    }
}
