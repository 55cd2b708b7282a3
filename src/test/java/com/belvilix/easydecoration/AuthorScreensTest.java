/*
 * End-to-end tests of the designer screens, run through App against the stub. Each test starts
 * with a fresh app, opens the designer tab or a page reached from it, taps buttons, list rows and
 * dialog buttons, and waits until the expected texts show among the visible views. The static
 * helpers reach the suggested grid, the first designer's page and a choice in a list dialog,
 * building on one another. The last test but one reaches a designer from the project side through
 * ProjectScreensTest.firstSlide.
 */
package com.belvilix.easydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilix.easydecoration.activities.AuthorRandomActivity;
import com.belvilix.easydecoration.activities.AuthorSearchActivity;
import com.belvilix.easydecoration.activities.AuthorSuggestActivity;
import com.belvilix.easydecoration.fragments.AuthorCommentFragment;
import com.belvilix.easydecoration.fragments.AuthorCommentsFragment;
import com.belvilix.easydecoration.fragments.AuthorDescriptionFragment;
import com.belvilix.easydecoration.fragments.AuthorGridFragment;
import com.belvilix.easydecoration.fragments.ProjectGridFragment;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class AuthorScreensTest extends AppTest {

    /**
     * Opens the designer tab, checks that it lands on the suggestion activity, and returns the
     * grid only once the pager line for page one of two shows.
     */
    static View suggestedAuthors() throws Exception {
        assertEquals(AuthorSuggestActivity.class, App.tab(R.id.types_tab_author_button).getClass());
        View grid = App.waitForFragment(AuthorGridFragment.class).getView();
        // Waiting for the pager line, and not only for the fragment, means the grid's rows are
        // present when callers read its texts.
        App.waitFor("the first page", () -> App.texts(grid).contains("Page 1 of 2"));
        return grid;
    }

    static View firstAuthor() throws Exception {
        // author_item_0 is the grid's first cell, and the wait below confirms that it belongs to
        // Fang Yu.
        suggestedAuthors().findViewById(R.id.author_item_0).performClick();
        View page = App.waitForFragment(AuthorDescriptionFragment.class).getView();
        App.waitFor("the author", () -> App.texts(page).contains("Name: Fang Yu"));
        return page;
    }

    static void choose(int row) throws InterruptedException {
        ListView list = App.dialog().findViewById(R.id.list_view);
        // Position and id are both the row, and no row view is given, so the choice rests on the
        // position alone.
        list.performItemClick(null, row, row);
    }

    @Test
    public void theSuggestedDesignersComeTwelveToAPage() throws Exception {
        List<String> texts = App.texts(suggestedAuthors());
        // Each designer shows a name followed directly by its location and major joined by a bar,
        // as in "Shanghai|Bedroom".
        assertEquals(texts.indexOf("Fang Yu") + 1, texts.indexOf("Shanghai|Bedroom"));
        assertEquals(texts.indexOf("Fang Yu") + 24, texts.indexOf("Page 1 of 2"));
    }

    @Test
    public void theRandomDesignersFillOneGrid() throws Exception {
        App.tab(R.id.types_tab_author_button);
        // The random screen is a second tab under the designer type, opened after the type tab has
        // switched the activity.
        assertEquals(AuthorRandomActivity.class, App.tab(R.id.tasks_tab_random_button).getClass());
        ViewGroup client = App.waitFor("the random page", () -> {
            ViewGroup refreshClient = App.activity().findViewById(R.id.refresh_client);
            return App.texts(refreshClient).contains("All loaded") ? refreshClient : null;
        });
        // Twelve designers at two texts each, plus the single "All loaded" line, make 25 texts in
        // the refresh client, so any other visible text there breaks the count.
        assertEquals(12 * 2 + 1, App.texts(client).size());
    }

    @Test
    public void aDesignersPageShowsTheDesignerAndLeadsOn() throws Exception {
        View page = firstAuthor();
        // A result above zero requires the three lines to follow one another in this order, after
        // at least one earlier text.
        assertTrue(Collections.indexOfSubList(App.texts(page), List.of("Name: Fang Yu", "Location: Shanghai Shanghai", "Major: Bedroom")) > 0);
        assertTrue(App.texts(page).contains("Fang designs homes in Shanghai.\nTen years of practice."));

        page.findViewById(R.id.portrait_contact_button).performClick();
        // The contact button shows a two-line message: the service sentence and then the number.
        assertEquals("Call our service line to meet a designer.\n400-000-0000", App.message());
        App.answer(R.id.ok_button);

        page.findViewById(R.id.portrait_blog_button).performClick();
        assertEquals(App.activity().getString(R.string.author_go_to_blog), App.message());
        App.answer(R.id.ok_button);
        // Only after OK does the app start another activity, whose data must be the designer's
        // blog address.
        assertEquals("http://5.decor-blogs.example", shadowOf(App.activity()).getNextStartedActivity().getDataString());

        // The projects button opens the project grid for this designer; waiting for both a known
        // project and the end marker means the list has finished loading.
        page.findViewById(R.id.projects_button).performClick();
        View grid = App.waitForFragment(ProjectGridFragment.class).getView();
        App.waitFor("the designer's projects", () -> App.texts(grid).containsAll(List.of("Open living and dining", "All loaded")));
    }

    @Test
    public void aProjectsDesignerButtonOpensTheDesignersPage() throws Exception {
        // The first slide's designer button leads to that project's designer, Ma Rui, not to the
        // first suggested designer.
        ProjectScreensTest.firstSlide().getView().findViewById(R.id.author_button).performClick();
        View page = App.waitForFragment(AuthorDescriptionFragment.class).getView();
        App.waitFor("the designer", () -> App.texts(page).contains("Name: Ma Rui"));
    }

    @Test
    public void searchingDesignersNeedsAConditionAndUsesEveryChoice() throws Exception {
        App.tab(R.id.types_tab_author_button);
        View search = App.tab(R.id.tasks_tab_search_button).findViewById(R.id.frame);
        // Searching with no condition chosen shows the need-a-condition message instead of moving
        // on to results.
        search.findViewById(R.id.search_button).performClick();
        assertEquals(App.activity().getString(R.string.author_search_need_condiction), App.message());
        App.answer(R.id.ok_button);

        search.findViewById(R.id.major_button).performClick();
        // Row 2 of the major list is Kitchen, as the summary check below confirms.
        choose(2);
        App.answer(R.id.done_button);
        search.findViewById(R.id.location_button).performClick();
        // The location dialog holds two lists: the areas, and the cities of the tapped area, which
        // refill after each tap.
        ListView areas = App.dialog().findViewById(R.id.main_list_view);
        ListView cities = App.dialog().findViewById(R.id.sub_list_view);
        // Beijing's whole-area city, listed after its other city, takes the place of "no limit".
        areas.performItemClick(null, 1, 1);
        App.waitFor("Beijing's cities", () -> App.texts(cities).equals(List.of("Beijing", "All of Beijing")));
        areas.performItemClick(null, 3, 3);
        // Area row 3 and then city row 2 give Guangdong Shenzhen, which the summary check below
        // confirms.
        cities.performItemClick(null, 2, 2);
        App.answer(R.id.done_button);
        search.findViewById(R.id.level_button).performClick();
        choose(2);
        App.answer(R.id.done_button);
        // Each label must be followed directly by its choice, all six texts in one unbroken run.
        assertTrue(Collections.indexOfSubList(App.texts(search), List.of("Major", "Kitchen", "Location", "Guangdong Shenzhen", "Level", "Senior")) > 0);

        search.findViewById(R.id.search_button).performClick();
        View grid = App.waitForFragment(AuthorGridFragment.class).getView();
        // The result grid must show the matching designer with location and major joined by a bar,
        // and the end marker.
        App.waitFor("the designer", () -> App.texts(grid).containsAll(List.of("Han Mei", "Guangdong|Kitchen", "All loaded")));
    }

    @Test
    public void theCurrentLocationIsLookedUpAndBecomesTheSearchLocation() throws Exception {
        LocationManager locations = (LocationManager) App.activity().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the search screen opens, so the screen finds the provider on when
        // it starts.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        App.tab(R.id.types_tab_author_button);
        assertEquals(AuthorSearchActivity.class, App.tab(R.id.tasks_tab_search_button).getClass());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.36);
        // The lookup of this fix is expected to give Guangdong Guangzhou.
        shadowOf(locations).simulateLocation(fix);
        View search = App.activity().findViewById(R.id.frame);
        App.waitFor("the current location", () -> App.texts(search).contains("Guangdong Guangzhou"));
        // The place shows twice, as the current location and as the chosen search location, so the
        // fix has become the search condition.
        assertEquals(2, App.texts(search).stream().filter("Guangdong Guangzhou"::equals).count());

        // Lookups of two more fixes that end after the screen has stopped change nothing.
        Location next = new Location(LocationManager.GPS_PROVIDER);
        next.setLatitude(22.53);
        next.setLongitude(113.93);
        shadowOf(locations).simulateLocation(next);
        shadowOf(locations).simulateLocation(new Location(next));
        // Idling the main looper delivers both fixes while the screen is still running, before it
        // is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        // The button is kept now because App.stop sets the current activity to null, after which
        // App.activity() cannot be called.
        TextView current = search.findViewById(R.id.current_location_button);
        App.stop();
        int[] frames = {0};
        // With no activity left, waitFor only runs the looper; the counter first passes 20 on the
        // 21st round, so the lookups get 21 rounds of 50 ms of looper time to end.
        App.waitFor("the end of the lookup", () -> ++frames[0] > 20);
        // The button still shows the first fix's place, so lookups that ended after the stop left
        // it unchanged.
        assertEquals("Guangdong Guangzhou", current.getText().toString());
    }

    @Test
    public void aDesignerIsFollowedOnce() throws Exception {
        View page = firstAuthor();
        page.findViewById(R.id.favorate_button).performClick();
        assertEquals(App.activity().getString(R.string.favorate_success), App.message());
        App.answer(R.id.ok_button);
        // A second tap on the same designer reports that the designer is already followed, instead
        // of following again.
        page.findViewById(R.id.favorate_button).performClick();
        assertEquals(App.activity().getString(R.string.favorate_author_exist), App.message());
    }

    @Test
    public void aDesignersCommentsAreWrittenAfterLoggingIn() throws Exception {
        firstAuthor().findViewById(R.id.comment_button).performClick();
        // Writing a comment needs a login, so the comment button first opens a login dialog;
        // getRootView gives that dialog's whole view tree.
        View login = App.dialog().findViewById(R.id.username_edit_text).getRootView();
        ((EditText) login.findViewById(R.id.username_edit_text)).setText("bob");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("bob456");
        // Signing in with the stub's user leads on to the comment form.
        login.findViewById(R.id.ok_button).performClick();
        View form = App.waitForFragment(AuthorCommentFragment.class).getView();
        ((EditText) form.findViewById(R.id.edit_text)).setText("Great work");
        // Publishing moves on to the comments list, which must show the user's name and the new
        // text.
        form.findViewById(R.id.publish_button).performClick();
        View list = App.waitForFragment(AuthorCommentsFragment.class).getView();
        App.waitFor("the comment", () -> App.texts(list).containsAll(List.of("bob", "Great work")));
    }
}
