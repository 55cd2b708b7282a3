package com.belvilix.falselibrary.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Answers true only for scrolls that move more across than down.
 */
public class OnHorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceX) > Math.abs(distanceY);
    }
}
