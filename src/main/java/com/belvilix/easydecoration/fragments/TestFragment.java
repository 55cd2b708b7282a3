/*
 * Shows a test page whose ViewPager cycles through three pre-built grid pages, each holding twelve
 * author items filled with placeholder names, descriptions and a loading image. onViewCreated
 * builds all three pages up front, makes every item push a DummyFragment when tapped, and installs
 * an adapter that reports 100 positions but maps each one onto one of the three shared views. Once
 * the adapter is set, updateGalleryHeight sizes the pager from the screen dimensions.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ViewAssistant;
import com.belvilix.falselibrary.widget.AdvancedScrollView;

public class TestFragment extends BaseTabFragment {
    private ViewPager viewPager;
    /**
     * These three views serve every adapter position: neighbouring positions get different views,
     * and positions three apart share one.
     */
    private View[] views = new View[3];

    /**
     * Item j in the fill loops uses the j-th id here, so the count of twelve comes from this
     * array's length. Each id must exist in page_author_grid, or findViewById returns null.
     */
    private static int[] authorItemIds = {
            R.id.author_item_0, R.id.author_item_1, R.id.author_item_2, R.id.author_item_3,
            R.id.author_item_4, R.id.author_item_5, R.id.author_item_6, R.id.author_item_7,
            R.id.author_item_8, R.id.author_item_9, R.id.author_item_10, R.id.author_item_11
    };

    private View getAuthorItem(View view, int index) {
        return view.findViewById(authorItemIds[index]);
    }

    private ImageView getAuthorItemImageView(View view, int index) {
        return (ImageView) getAuthorItem(view, index).findViewById(R.id.image_view);
    }

    private TextView getAuthorItemNameTextView(View view, int index) {
        return (TextView) getAuthorItem(view, index).findViewById(R.id.name_text_view);
    }

    private TextView getAuthorItemDescriptionTextView(View view, int index) {
        return (TextView) getAuthorItem(view, index).findViewById(R.id.description_text_view);
    }

    private TextView getAuthorCountTextView(View view) {
        return (TextView) view.findViewById(R.id.count_text_view);
    }

    /**
     * Sets the pager height from the default display. In portrait, a 1080x1920 screen gives 1920 -
     * 165 = 1755. In landscape, the shortened height is multiplied by Config.getAuthorDisplayRow()
     * and 12 is added; if that returns 2 on a 1920x1080 screen, the result is (1080 - 165) * 2 +
     * 12 = 1842.
     */
    private void updateGalleryHeight() {
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int supplement = 165;
        if (screenWidth < screenHeight) {
            //竖屏
            int height = screenHeight - supplement;
            ViewAssistant.setViewHeight(viewPager, height);
        } else {
            //横屏
            int height = (screenHeight - supplement) * Config.getAuthorDisplayRow() + 12;
            ViewAssistant.setViewHeight(viewPager, height);
        }
    }

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_test;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.printf("onViewCreated\n");
        ((AdvancedScrollView) view.findViewById(R.id.scroll_view)).setDisableInterceptTouchEvent(true);
        view.findViewById(R.id.refresh_header).setVisibility(View.GONE);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        for (int i = 0; i < views.length; i++) {
            // The page is inflated with no parent, so instantiateItem can attach it later. Item 4
            // on it then reads "Item 4" and "Description 4".
            final View pagerView = views[i] = getInflater().inflate(R.layout.page_author_grid, null, false);
            for (int j = 0; j < authorItemIds.length; j++) {
                getAuthorItem(pagerView, j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.printf("clicked\n");
                        push(new DummyFragment());
                    }
                });
                getAuthorItemNameTextView(pagerView, j).setText(String.format("Item %d", j));
                getAuthorItemDescriptionTextView(pagerView, j).setText(String.format("Description %d", j));
                getAuthorItemImageView(pagerView, j).setImageResource(R.drawable.app_loading_photo);
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // This fixed count is larger than the three views, so the user can page far ahead
                // while instantiateItem reuses views by position modulo three.
                return 100;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                System.out.printf("isViewFromObject %s %s\n", view, o);
                // Identity comparison works because instantiateItem returns the page view itself
                // as its key object.
                return view == o;
            }

            @Override
            public void startUpdate(View view) {

            }

            @Override
            public Object instantiateItem(View view, int position) {
                // Position 7 maps to views[1], whose count label then reads "count 7". The label
                // is rewritten on each call because the same view serves positions 1, 4, 7 and so
                // on.
                int realPosition = position % views.length;
                View itemView = views[realPosition];
                getAuthorCountTextView(itemView).setText(String.format("count %d", position));
                System.out.printf("instantiateItem %s %d\n", itemView, position);
                // A view can have only one parent, so a reused view still attached from another
                // position is detached first; otherwise addView would throw.
                if (itemView.getParent() != null) {
                    ((ViewPager) itemView.getParent()).removeView(itemView);
                }
                ((ViewPager) view).addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(View view, int position, Object o) {
                System.out.printf("destroyItem %s %d %s\n", view, position, o);
                ((ViewPager) view).removeView(view);
            }

            @Override
            public void finishUpdate(View view) {

            }

            @Override
            public Parcelable saveState() {
                return null;
            }

            @Override
            public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

            }
        });
        // This comes last because it resizes viewPager, which is assigned above.
        updateGalleryHeight();
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.printf("onStop\n");
    }
}
