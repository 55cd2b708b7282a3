/*
 * Base for the app's screen fragments, built on AdvancedFragment: subclasses name a layout that
 * onCreateView inflates. Keyboard handling, input checks, activity starts, fragment push and pop,
 * and dialogs are all handed to the host BaseActivity, reached by casting getActivity().
 * onViewCreated keeps the root view and calls onDoneLayout once, after the first global layout, so
 * subclasses can read measured sizes there. Lifecycle callbacks print a debug line when fragment
 * debugging is on in Config.
 */
package com.belvilix.easydecoration.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.belvilix.easydecoration.activities.BaseActivity;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.app.AdvancedFragment;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.assistants.ViewAssistant;

public abstract class BaseFragment extends AdvancedFragment {
    private View rootView;

    protected abstract int onGetLayout();

    protected View getRootView() {
        return rootView;
    }

    /**
     * Looked up from the activity on each call, so it works only while the fragment is attached.
     */
    protected LayoutInflater getInflater() {
        return (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected void hideKeyboard() {
        // Each helper that hands work to the activity casts it; the cast throws ClassCastException
        // if the host is not a BaseActivity, and the call throws NullPointerException if the
        // fragment is detached.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.hideKeyboard();
    }

    protected void showKeyboard(View view) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showKeyboard(view);
    }

    protected void setKeyboardPanLayout() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setKeyboardPanLayout();
    }

    protected void setKeyboardResizeLayout() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setKeyboardResizeLayout();
    }

    protected boolean debugCheckInput(String text) {
        BaseActivity activity = (BaseActivity) getActivity();

        return activity.debugCheckInput(text);
    }

    protected void debug(String format, Object... args) {
        if (Config.isEnableFragmentDebugMessage()) {
            String debugMessage = String.format(format, args);
            // Prints the simple class name and identity hash code before the message, with no
            // newline added.
            System.out.printf("[%s %d] %s", ClassAssistant.getSimpleName(getClass()), hashCode(), debugMessage);
        }
    }

    protected boolean isPortraitScreen() {
        int screenWidth = ViewAssistant.getScreenWidth(getActivity());
        int screenHeight = ViewAssistant.getScreenHeight(getActivity());

        // Compares screen width and height as returned by ViewAssistant; a square screen counts as
        // not portrait.
        return screenHeight > screenWidth;
    }

    protected boolean isWideScreen() {
        int screenWidth = ViewAssistant.getScreenWidth(getActivity());

        // "Wide" means a width above 420 pixels. isTailScreen applies the same threshold to height.
        return screenWidth > 420;
    }

    protected boolean isTailScreen() {
        int screenHeight = ViewAssistant.getScreenHeight(getActivity());

        return screenHeight > 420;
    }

    protected void startActivity(Class<? extends Activity> activityClass) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.startActivity(activityClass);
    }

    protected void finishActivity() {
        getActivity().finish();
    }

    /**
     * Same as push(subFragment, true): the push is animated.
     */
    protected void push(Fragment subFragment) {
        ((BaseActivity) getActivity()).push(subFragment, true);
    }

    protected void push(Fragment subFragment, boolean animation) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.push(subFragment, animation);
    }

    protected void pop() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.pop();
    }

    /**
     * Returns whatever BaseActivity.popTo reports for the given name.
     */
    protected boolean popTo(String name) {
        BaseActivity activity = (BaseActivity) getActivity();
        return activity.popTo(name);
    }

    protected void dialog(DialogFragment dialog) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.dialog(dialog);
    }

    /**
     * Hook called once, after the root view's first layout pass; empty by default.
     */
    protected void onDoneLayout() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(onGetLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The listener removes itself after its first call, so later layouts, such as a resize
        // when the keyboard appears, do not call onDoneLayout again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onDoneLayout();
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        debug("onViewCreated\n");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debug("onCreate\n");
    }

    @Override
    public void onStart() {
        super.onStart();
        debug("onStart\n");
    }

    @Override
    public void onResume() {
        super.onResume();
        debug("onResume\n");
    }

    @Override
    public void onPause() {
        super.onPause();
        debug("onPause\n");
    }

    @Override
    public void onStop() {
        super.onStop();
        debug("onStop\n");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        debug("onDestroy\n");
    }
}
