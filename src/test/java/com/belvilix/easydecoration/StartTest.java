package com.belvilix.easydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belvilix.easydecoration.activities.MainActivity;
import com.belvilix.easydecoration.fragments.ConnectErrorFragment;
import com.belvilix.easydecoration.fragments.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs the main looper until the fragment in the frame is of the given class.
     */
    static Fragment waitForFragment(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame);
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the frame");
    }

    @Test
    public void withNoServerTheWelcomeScreenGivesWayToTheConnectError() throws Exception {
        // The loads wait until the welcome screen has been seen.
        List<Runnable> heldTasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(waitForFragment(activity, WelcomeFragment.class).getView().findViewById(R.id.progress_bar));
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        heldTasks.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);

        Fragment error = waitForFragment(activity, ConnectErrorFragment.class);
        ArrayList<View> shown = new ArrayList<>();
        error.getView().findViewsWithText(shown, activity.getString(R.string.connect_error), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
