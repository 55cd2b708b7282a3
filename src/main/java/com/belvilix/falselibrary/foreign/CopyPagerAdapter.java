package com.belvilix.falselibrary.foreign;

import android.support.v4.view.PagerAdapter;

/**
 * The library's pager adapter: the support library's PagerAdapter, whose View-container callbacks
 * WrappedPagerAdapter narrows.
 */
public abstract class CopyPagerAdapter extends PagerAdapter {
}
