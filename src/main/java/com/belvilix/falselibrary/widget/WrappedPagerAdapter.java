/*
 * Adapts CopyPagerAdapter's View-based paging callbacks to AdvancedViewPager: each of the four
 * overrides casts its container and forwards to an abstract overload, so subclasses implement only
 * the AdvancedViewPager versions.
 */
package com.belvilix.falselibrary.widget;

import android.view.View;

import com.belvilix.falselibrary.foreign.CopyPagerAdapter;

public abstract class WrappedPagerAdapter extends CopyPagerAdapter {
  @Override
  public void startUpdate(View container) {
    // The container must be an AdvancedViewPager, or this cast throws ClassCastException.
    startUpdate((AdvancedViewPager) container);
  }

  @Override
  public Object instantiateItem(View container, int position) {
    return instantiateItem((AdvancedViewPager) container, position);
  }

  @Override
  public void destroyItem(View container, int position, Object view) {
    // The item object is passed on unchanged.
    destroyItem((AdvancedViewPager) container, position, view);
  }

  @Override
  public void finishUpdate(View container) {
    finishUpdate((AdvancedViewPager) container);
  }

  public abstract void startUpdate(AdvancedViewPager container);

  public abstract Object instantiateItem(AdvancedViewPager container, int position);

  public abstract void destroyItem(AdvancedViewPager container, int position, Object object);

  public abstract void finishUpdate(AdvancedViewPager container);
}
