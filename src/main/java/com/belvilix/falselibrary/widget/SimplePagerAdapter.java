package com.belvilix.falselibrary.widget;

/**
 * A wrapped adapter with nothing to do when an update starts or finishes.
 */
public abstract class SimplePagerAdapter extends WrappedPagerAdapter {

    @Override
    public void startUpdate(AdvancedViewPager container) {
    }

    @Override
    public void finishUpdate(AdvancedViewPager container) {
    }
}
