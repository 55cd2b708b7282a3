/*
 * In test mode, checks that launching the app goes straight to the test screen, a 100-page pager
 * whose count text rises as pages turn. It also checks that tapping an author item opens the dummy
 * screen. @After resets the mode for the tests that follow.
 */
package com.belvilix.easydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvilix.easydecoration.fragments.DummyFragment;
import com.belvilix.easydecoration.fragments.TestFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    @After
    public void stop() throws Exception {
        // Runs after each test, even a failed one, stopping the app before test mode is switched
        // off.
        App.stop();
        App.setConfig("test", false);
    }

    @Test
    public void inTestModeMainActivityPagesThroughTheTestGridAndOpensTheDummy() throws Exception {
        App.setConfig("test", true);
        FragmentActivity activity = (FragmentActivity) App.launch();
        View screen = App.waitForFragment(TestFragment.class).getView();
        // No welcome screen goes on top.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(100, pager.getAdapter().getCount());
        assertTrue(App.texts(screen).containsAll(List.of("Item 0", "Description 0", "Item 11", "Description 11", "count 0", "count 1")));

        // Turning to page p should show "count p+1": page 1 waits for "count 2", and page 3 waits
        // for "count 4".
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page);
            String next = "count " + (page + 1);
            App.waitFor(next, () -> App.texts(screen).contains(next));
        }
        // Child 0 is the first view the pager holds, not necessarily the current page.
        pager.getChildAt(0).findViewById(R.id.author_item_5).performClick();
        App.waitForFragment(DummyFragment.class);
    }
}
