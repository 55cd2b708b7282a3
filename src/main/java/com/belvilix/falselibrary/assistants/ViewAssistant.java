/*
 * Reads the screen size and the status bar height from an activity's window, and resizes a view by
 * changing its layout params and setting them back, which asks for a new layout.
 */
package com.belvilix.falselibrary.assistants;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes in pixels.
 */
public class ViewAssistant {

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    /**
     * Read off the laid out window, so it is called after layout.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame starts just below the status bar, so its top edge is taken as the
        // bar's height.
        return frame.top;
    }

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view needs layout params already, as getLayoutParams returns null when none are set;
        // setting the params back makes the new width apply.
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
