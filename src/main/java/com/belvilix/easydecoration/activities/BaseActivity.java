/*
 * Common base for the app's screens. Each subclass supplies a starting fragment, and this class
 * hosts fragments in R.id.frame, tracks shown dialogs and manages the soft keyboard. Fragments
 * should enter through push, which records each one's simple class name as the back-stack
 * breadcrumb title; popTo, onPause and onBackPressed later find entries by that title. A static
 * counter shared by every instance counts started activities, so onTaskStart runs when the first
 * becomes visible and onTaskStop when the last stops. Dialogs go through dialog so onPause can
 * close them.
 */
package com.belvilix.easydecoration.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.fragments.ConnectErrorFragment;
import com.belvilix.easydecoration.fragments.InfoDialogFragment;
import com.belvilix.easydecoration.fragments.WelcomeFragment;
import com.belvilix.falselibrary.app.AdvancedActivity;
import com.belvilix.falselibrary.assistants.ClassAssistant;
import com.belvilix.falselibrary.assistants.EncryptAssistant;

import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

public abstract class BaseActivity extends AdvancedActivity {

    // dialog fragments
    private LinkedList<DialogFragment> dialogFragments = new LinkedList<>();

    // visible activity count
    private static int visibleActivityCount = 0;

    /**
     * Prints only when Config enables activity debug messages. Each line is prefixed with the
     * class's simple name and this instance's hash code, so output from different instances can be
     * told apart. No newline is added, so callers end the format with \n.
     */
    protected void debug(String format, Object... args) {
        // enabled activity debug message
        if (Config.isEnableActivityDebugMessage()) {
            String message = String.format(format, args);
            System.out.printf("[%s %d] %s", ClassAssistant.getSimpleName(getClass()), hashCode(), message);
        }
    }

    /**
     * Returns true for ordinary input. When the MD5 of input equals one fixed digest, it shows a
     * built-in message in an info dialog and returns false. If MD5 is unavailable, the exception
     * is ignored and true is returned.
     */
    public boolean debugCheckInput(String input) {
        // check md5 string
        try {
            String md5 = EncryptAssistant.md5(input);
            if (md5.equals("470abb874b4c766f7e4dbf6c7c1e1e8c")) {
                // build and show message
                StringBuilder builder = new StringBuilder();
                int[] array = {
                        1752129913, 1969777013, 1080520289, 1767992679, 1868770924,
                        1628053613, 1870209140, 1931506293, 1769370213, 3040611
                };
                // Each int yields its bytes as characters, lowest byte first, until the remaining
                // value is zero. For example, 0x4241 gives 'A' and then 'B'.
                for (int value : array) {
                    while (value > 0) {
                        builder.append((char) (value & 0xff));
                        value >>= 8;
                    }
                }
                dialog(new InfoDialogFragment(builder.toString(), null));
                // return
                return false;
            }
        } catch (NoSuchAlgorithmException ignore) {
        }
        // return
        return true;
    }

    /**
     * Does nothing when this activity is already of the requested type. With keep-status on, an
     * existing instance is brought to the front and this one stays alive. Otherwise a new instance
     * starts and this one finishes, so back never returns to it.
     */
    public void startActivity(Class<? extends Activity> type) {
        // couldn't start the same activity
        if (!type.isInstance(this)) {
            // create intent
            Intent intent = new Intent(this, type);
            // start new activity
            if (Config.isKeepActivityStatus()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else {
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Replaces the content of R.id.frame and records the step on the back stack, so pop or the
     * back key restores the previous fragment.
     */
    public void push(Fragment fragment, boolean animate) {
        // start new fragment
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // animate
        if (animate) {
            // The first two animations play on entering, and the reverse pair plays when this
            // entry is popped.
            transaction.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right
            );
        }
        // replace
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        // The breadcrumb title is the fragment's simple class name; popTo, onPause and
        // onBackPressed identify entries by this string.
        transaction.setBreadCrumbTitle(ClassAssistant.getSimpleName(fragment.getClass()));
        transaction.commit();
    }

    /**
     * Removes the top entry and is ignored on an empty back stack; the fragment manager performs
     * the pop asynchronously.
     */
    public void pop() {
        // pop
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Scans from the top for the newest entry titled title and counts the entries above it, then
     * pops that many so the target becomes the top. For example, with stack A,B,C and title A,
     * counter reaches 2 and two pops follow. If nothing matches, it pops nothing and returns
     * false.
     */
    public boolean popTo(String title) {
        // initializing
        FragmentManager manager = getSupportFragmentManager();
        boolean found = false;
        int counter = 0;
        // pop to target fragment
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            // get bread crumb title
            CharSequence breadCrumbTitle = manager.getBackStackEntryAt(i).getBreadCrumbTitle();
            // find the target fragment
            if (breadCrumbTitle != null && breadCrumbTitle.equals(title)) {
                found = true;
                break;
            }
            // increase counter
            counter++;
        }
        if (found) {
            for (int i = 0; i < counter; i++) {
                pop();
            }
        }
        // return
        return found;
    }

    /**
     * Inserts the dialog at the head of the list before showing it, without a tag, so onPause can
     * close it later.
     */
    public void dialog(DialogFragment fragment) {
        // remember and show it
        dialogFragments.add(0, fragment);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Only forgets the fragment and does not close it; a fragment that is not in the list is
     * ignored.
     */
    public void dismiss(DialogFragment fragment) {
        dialogFragments.remove(fragment);
    }

    /**
     * Keeps the keyboard hidden when the window gains focus, and pans the window instead of
     * resizing it so the focused field stays visible.
     */
    public void setKeyboardPanLayout() {
        // set keyboard pan layout
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Keeps the same hidden state, but resizes the window to fit above the keyboard.
     */
    public void setKeyboardResizeLayout() {
        // set keyboard resize layout
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * With no focused view, getCurrentFocus() returns null; the resulting NullPointerException is
     * swallowed, so the call does nothing.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * Any NullPointerException from the call is swallowed.
     */
    public void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            inputMethodManager.showSoftInput(view, 0);
        } catch (NullPointerException ignore) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            // Finishing only schedules the close; setup below still runs.
            finish();
        }
        // initialize layout
        setContentView(R.layout.activity);
        // set window animations to zero
        getWindow().setWindowAnimations(0);
        // set keyboard
        setKeyboardPanLayout();
        // add default fragment
        if (savedInstanceState == null) {
            // This runs only on a fresh start. On recreation the fragment manager restores the
            // saved back stack, so pushing again would add a second copy.
            Fragment fragment = onCreateDefaultFragment();
            // A subclass may return null to start with an empty frame.
            if (fragment != null) {
                push(fragment, false);
            }
        }
        // debug message
        debug("onCreate\n");
    }

    @Override
    public void onStart() {
        super.onStart();
        // check application is visible
        if (visibleActivityCount == 0) {
            // The static counter is shared by all instances, so going from 0 to 1 means the app
            // has just become visible.
            onTaskStart();
        }
        visibleActivityCount += 1;
        // debug message
        debug("onStart\n");
    }

    @Override
    public void onResume() {
        super.onResume();
        // debug message
        debug("onResume\n");
    }

    @Override
    public void onPause() {
        super.onPause();
        // dismiss all dialog fragments
        for (DialogFragment dialogFragment : dialogFragments) {
            if (dialogFragment.isVisible()) {
                // Only dialogs that are still visible are dismissed, but the whole list is cleared
                // afterwards.
                dialogFragment.dismiss();
            }
        }
        dialogFragments.clear();
        // pop welcome or connect error fragment
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Only the top entry is checked. Its breadcrumb title is the class name set by push,
            // so a WelcomeFragment or ConnectErrorFragment left on top is removed before the app
            // returns.
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
            String className = (String) entry.getBreadCrumbTitle();
            if (className.equals(ClassAssistant.getSimpleName(WelcomeFragment.class))) {
                pop();
            } else if (className.equals(ClassAssistant.getSimpleName(ConnectErrorFragment.class))) {
                pop();
            }
        }
        // debug message
        debug("onPause\n");
    }

    @Override
    public void onStop() {
        super.onStop();
        visibleActivityCount -= 1;
        // check application is unvisible
        if (visibleActivityCount == 0) {
            // Android starts the next activity before stopping the previous one, so switching
            // screens keeps the counter above zero. The counter reaches zero only when the app
            // leaves view.
            onTaskStop();
        }
        // debug message
        debug("onStop\n");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // debug message
        debug("onDestroy\n");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // debug message
        debug("onLowMemory\n");
        System.out.printf("onLowMemory onLowMemory onLowMemory onLowMemory onLowMemory onLowMemory onLowMemory onLowMemory onLowMemory \n");
    }

    @Override
    public void onBackPressed() {
        // pop or exit
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // With two or more entries, a WelcomeFragment or ConnectErrorFragment on top sends the
            // task to the background instead of being popped. Any other top fragment is handled by
            // the superclass.
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
            String className = (String) entry.getBreadCrumbTitle();
            if (className.equals(ClassAssistant.getSimpleName(WelcomeFragment.class))) {
                moveTaskToBack(true);
            } else if (className.equals(ClassAssistant.getSimpleName(ConnectErrorFragment.class))) {
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        } else {
            // A single remaining entry, the default fragment, is never popped; back moves the task
            // to the background instead.
            moveTaskToBack(true);
        }
    }

    protected void onTaskStart() {
        if (!Config.isTest()) {
            // Shows the welcome screen over the current fragment each time the app becomes visible
            // outside test mode; onPause pops it again.
            push(new WelcomeFragment(), false);
        }
    }

    protected void onTaskStop() {
        // Clears the caches once no activity of the app is visible.
        Config.clearBitmapCache();
        Config.clearSearchCache();
    }

    /**
     * Returns the fragment pushed on first creation, or null for none.
     */
    protected abstract Fragment onCreateDefaultFragment();
}
