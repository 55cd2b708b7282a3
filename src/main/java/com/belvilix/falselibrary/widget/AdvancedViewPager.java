/*
 * Adds nothing to CopyViewPager but its two constructors: one for code, and one that layout
 * inflation uses with attributes.
 */
package com.belvilix.falselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belvilix.falselibrary.foreign.CopyViewPager;

public class AdvancedViewPager extends CopyViewPager {

    public AdvancedViewPager(Context context) {
        super(context);
    }

    public AdvancedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
