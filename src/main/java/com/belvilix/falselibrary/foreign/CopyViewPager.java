package com.belvilix.falselibrary.foreign;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The library's pager: the support library's ViewPager, which fills in the pages beside a swiped
 * one only after onPageSelected, as the adapters that allow the selected page and its neighbours
 * need.
 */
public class CopyViewPager extends ViewPager {

    public CopyViewPager(Context context) {
        super(context);
    }

    public CopyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
