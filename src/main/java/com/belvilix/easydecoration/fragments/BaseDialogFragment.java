/*
 * Base for the app's dialog fragments: subclasses name a layout that onCreateView inflates,
 * onCreate applies a title-less dialog style and keeps the host activity as a BaseActivity, and
 * each lifecycle callback prints a debug line when fragment debugging is enabled in Config. On
 * dismissal the dialog first reports itself to that activity, then calls the optional listener
 * given to the constructor. Both onDismiss and dialog use the activity stored in onCreate, so they
 * depend on onCreate having run.
 */
package com.belvilix.easydecoration.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.activities.BaseActivity;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.falselibrary.assistants.ClassAssistant;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onCreate; the cast throws ClassCastException if the host activity is not a
     * BaseActivity.
     */
    private BaseActivity baseActivity;
    private OnDismissEventListener onDismissEventListener;

    public BaseDialogFragment(OnDismissEventListener eventListener) {
        onDismissEventListener = eventListener;
    }

    protected void debug(String format, Object... args) {
        if (Config.isEnableFragmentDebugMessage()) {
            String debugMessage = String.format(format, args);
            // Prints the simple class name and identity hash code before the message, with no
            // newline added, so callers end their format with a newline.
            System.out.printf("[%s %d] %s", ClassAssistant.getSimpleName(getClass()), hashCode(), debugMessage);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        
        // The activity is told first, then the listener, which may be null and is then skipped.
        baseActivity.dismiss(this);
        if (onDismissEventListener != null) {
            onDismissEventListener.onDismiss();
        }
    }

    protected void dialog(DialogFragment dialog) {
        baseActivity.dialog(dialog);
    }

    protected abstract int onGetLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(onGetLayout(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_MyDialog);
        baseActivity = (BaseActivity) getActivity();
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

    public interface OnDismissEventListener {
        public void onDismiss();
    }
}
