/*
 * UI tests for browsing decoration projects. They cover the section and task tabs, suggested grids
 * of nine projects per page, pull-to-refresh on the random grid, and search by keyword or by type
 * and tag. They also cover the slide show with swipes and arrow keys, pinch zoom, saving a picture
 * to storage and the gallery, favourites, comments behind a login, and the header's home page and
 * advert links. `suggestedGrid` and `firstSlide` open the screens that `FavouritesAndSettingsTest`
 * also starts from. `swipe` moves an `AdvancedViewPager` by a fake drag, and `touch` builds
 * multi-pointer `MotionEvent`s by hand. Each test waits on texts shown in the views before
 * asserting.
 */
package com.belvilix.easydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.belvilix.easydecoration.activities.AuthorRandomActivity;
import com.belvilix.easydecoration.activities.AuthorSuggestActivity;
import com.belvilix.easydecoration.activities.ProjectRandomActivity;
import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.fragments.ProjectCommentFragment;
import com.belvilix.easydecoration.fragments.ProjectCommentsFragment;
import com.belvilix.easydecoration.fragments.ProjectGridFragment;
import com.belvilix.easydecoration.fragments.ProjectSearchSubTypeFragment;
import com.belvilix.easydecoration.fragments.ProjectSlideFragment;
import com.belvilix.falselibrary.widget.AdvancedViewPager;
import com.belvilix.falselibrary.widget.ImageZoomView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectScreensTest extends AppTest {

    /**
     * Opens the grid of the first suggested type and waits for its first page.
     */
    static View suggestedGrid() throws InterruptedException {
        // Row 0 of the list on screen is the first suggested type.
        App.tapRow(0);
        View grid = App.waitForFragment(ProjectGridFragment.class).getView();
        // The page label marks the first page as loaded; the grid is returned only after that.
        App.waitFor("the first page", () -> App.texts(grid).contains("Page 1 of 2"));
        return grid;
    }

    static ProjectSlideFragment firstSlide() throws InterruptedException {
        // `project_item_0` is the first project on the grid page, and tapping it opens its slides.
        suggestedGrid().findViewById(R.id.project_item_0).performClick();
        return App.waitForFragment(ProjectSlideFragment.class);
    }

    static String text(View view, int id) {
        // The view with that id must be a `TextView`, or the cast throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void swipe(AdvancedViewPager pager) throws InterruptedException {
        // The target page is fixed before dragging, because the current item changes once the drag
        // ends.
        int target = pager.getCurrentItem() + 1;
        pager.beginFakeDrag();
        // Six moves of a tenth of the width each pull the content left by 60% of the width in
        // total; for a width of 1000 that is six steps of -100, or -600, towards the next page.
        for (int i = 0; i < 6; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
        }
        pager.endFakeDrag();
        // The swipe settles within 600 ms of the screen's frames.
        int[] frames = {0};
        // `&&` short-circuits, so the counter only rises on polls where the pager already rests
        // exactly on the target page. For a width of 480 and target 1 that means scrollX 480, held
        // for thirteen polls in a row.
        App.waitFor("the swipe", () -> pager.getScrollX() == target * pager.getWidth() && ++frames[0] > 12);
    }

    @Test
    public void theTabBarsSwitchSection() throws Exception {
        // The author type tab opens the suggested authors, and the random task tab then stays in
        // the author section.
        assertEquals(AuthorSuggestActivity.class, App.tab(R.id.types_tab_author_button).getClass());
        assertEquals(AuthorRandomActivity.class, App.tab(R.id.tasks_tab_random_button).getClass());
    }

    @Test
    public void aSuggestedTypeListsItsProjectsNineToAPage() throws Exception {
        View grid = suggestedGrid();
        List<String> texts = App.waitFor("the second page", () -> App.texts(grid).contains("Page 2 of 2") ? App.texts(grid) : null);
        // Counting back nine texts from the first page's label lands on the first project's title,
        // since the page shows nine single-text items.
        assertEquals("Warm classic salon", texts.get(texts.indexOf("Page 1 of 2") - 9));
        // The second page holds two projects, and this one sits two texts before its label.
        assertEquals("White classic lounge", texts.get(texts.indexOf("Page 2 of 2") - 2));
    }

    @Test
    public void pullingTheRandomGridDownReloadsIt() throws Exception {
        assertEquals(ProjectRandomActivity.class, App.tab(R.id.tasks_tab_random_button).getClass());
        // The refresh client is returned only once its first page ends with "All loaded".
        ViewGroup client = App.waitFor("the random page", () -> {
            ViewGroup refreshClient = App.activity().findViewById(R.id.refresh_client);
            return App.texts(refreshClient).contains("All loaded") ? refreshClient : null;
        });
        View firstPage = client.getChildAt(0);
        // Scrolling the outer view to the top acts as the pull; the test then waits for the first
        // child to be replaced by a new page.
        App.activity().findViewById(R.id.scroll_view).scrollTo(0, 0);
        App.waitFor("a new random page", () -> client.getChildAt(0) != firstPage && App.texts(client).contains("All loaded"));
        // Nine project texts plus the "All loaded" marker.
        assertEquals(9, App.texts(client).size() - 1);

        // A pull whose touch is cancelled, as when a parent takes it over, reloads too.
        View secondPage = client.getChildAt(0);
        View scroll = App.activity().findViewById(R.id.scroll_view);
        int[] frames = {0};
        // Thirteen polls pass so the header is hidden again before the second pull starts.
        App.waitFor("the header to hide again", () -> ++frames[0] > 12);
        // A press, moves of 50 px and then 300 px downward, and a cancel instead of an up.
        touch(scroll, MotionEvent.ACTION_DOWN, 100, 100);
        touch(scroll, MotionEvent.ACTION_MOVE, 100, 150);
        touch(scroll, MotionEvent.ACTION_MOVE, 100, 400);
        touch(scroll, MotionEvent.ACTION_CANCEL, 100, 400);
        App.waitFor("another random page", () -> client.getChildAt(0) != secondPage && App.texts(client).contains("All loaded"));
    }

    /**
     * Sends a touch event with a pointer at each x, y pair.
     */
    static void touch(View view, int action, float... xy) {
        // The varargs hold x, y pairs, so there is one pointer per pair; four values make two
        // pointers, and integer division drops a trailing odd value.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids run 0, 1, … in order, so each pointer's id equals its index in the event.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments give meta state 0, button
        // state 0, precision 1 by 1, device 0, edge flags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void searchingByKeywordNeedsOneAndFindsTheProjects() throws Exception {
        App.tab(R.id.tasks_tab_search_button);
        App.activity().findViewById(R.id.search_button).performClick();
        // Searching with an empty keyword only shows a message and opens no grid.
        assertEquals(App.activity().getString(R.string.project_search_need_keyword), App.message());
        App.answer(R.id.ok_button);

        ((EditText) App.activity().findViewById(R.id.keyword_edit_text)).setText("fireplace");
        App.activity().findViewById(R.id.search_button).performClick();
        View grid = App.waitForFragment(ProjectGridFragment.class).getView();
        App.waitFor("the result", () -> App.texts(grid).containsAll(List.of("Classic fireplace", "All loaded")));
    }

    @Test
    public void aTypeAndThenATagFindTheProjectsWithThatTag() throws Exception {
        App.tab(R.id.tasks_tab_search_button);
        // Row 2 of the search types opens its tags, and row 2 of those opens the grid for that
        // tag.
        App.tapRow(2);
        App.waitForFragment(ProjectSearchSubTypeFragment.class);
        App.tapRow(2);
        View grid = App.waitForFragment(ProjectGridFragment.class).getView();
        App.waitFor("the result", () -> App.texts(grid).containsAll(List.of("Compact city kitchen", "All loaded")));
    }

    @Test
    public void aSearchThatMatchesNothingSaysSo() throws Exception {
        App.tab(R.id.tasks_tab_search_button);
        ((EditText) App.activity().findViewById(R.id.keyword_edit_text)).setText("castle");
        App.activity().findViewById(R.id.search_button).performClick();
        View grid = App.waitForFragment(ProjectGridFragment.class).getView();
        App.waitFor("the answer", () -> App.texts(grid).contains("No matches found"));
    }

    @Test
    public void swipingTheGridShowsTheSecondPage() throws Exception {
        View grid = suggestedGrid();
        swipe(grid.findViewById(R.id.view_pager));
        App.waitFor("the second page", () -> App.texts(grid).containsAll(List.of("White classic lounge", "Bright modern living room", "Page 2 of 2")));
    }

    @Test
    public void theSlidesShowEachPictureOfThePageInTurn() throws Exception {
        View slide = firstSlide().getView();
        // The title shows the picture's position among its project's pictures, and the description
        // repeats the picture count.
        assertEquals("Warm classic salon (1/2)", text(slide, R.id.title_text_view));
        assertEquals("Warm classic salon by designer 11.\nShown in 2 picture(s).", text(slide, R.id.description_text_view));
        AdvancedViewPager pager = slide.findViewById(R.id.view_pager);
        swipe(pager);
        assertEquals("Warm classic salon (2/2)", text(slide, R.id.title_text_view));
        swipe(pager);
        // Swiping past a project's last picture moves on to the next project of the page, so the
        // slides run through every picture in turn.
        assertEquals("Minimal white room (1/1)", text(slide, R.id.title_text_view));
        // The last page's `ViewSwitcher` showing child 1 is taken as its picture having loaded.
        App.waitFor("the picture", () -> ((ViewSwitcher) pager.getChildAt(pager.getChildCount() - 1)).getDisplayedChild() == 1);

        // The arrow key pages on too.
        for (int key = 0; key < 2; key++) {
            // Two right-arrow presses move on from the single-picture project: first to picture 1
            // of 3 of the next project, then to picture 2 of 3.
            int target = pager.getCurrentItem() + 1;
            pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            App.waitFor("the next picture", () -> pager.getScrollX() == target * pager.getWidth());
        }
        assertEquals("Green plants lounge (2/3)", text(slide, R.id.title_text_view));
    }

    @Test
    public void aPictureZoomedInByAPinchFollowsTheFinger() throws Exception {
        ViewGroup pager = firstSlide().getView().findViewById(R.id.view_pager);
        ImageZoomView picture = App.waitFor("the picture", () -> ((ViewSwitcher) pager.getChildAt(0)).getDisplayedChild() == 1 ? (ImageZoomView) pager.getChildAt(0).findViewById(R.id.image_zoom_view) : null);
        // Shifting 1 into the pointer-index bits makes the pointer down and pointer up actions
        // refer to the second finger.
        int pointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(picture, MotionEvent.ACTION_DOWN, 100, 200);
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | pointer, 100, 200, 140, 200);
        // The second finger moves from 40 px to 160 px away from the first, a fourfold spread, so
        // the zoom ratio must end above 1.
        touch(picture, MotionEvent.ACTION_MOVE, 100, 200, 260, 200);
        touch(picture, MotionEvent.ACTION_POINTER_UP | pointer, 100, 200, 260, 200);
        touch(picture, MotionEvent.ACTION_UP, 100, 200);
        // The start centre is taken as a new `Point` once the picture reports a centre.
        Point start = App.waitFor("the zoomed picture", () -> picture.getCenter() == null ? null : new Point(picture.getCenter()));
        assertTrue(picture.getRatio() > 1);

        touch(picture, MotionEvent.ACTION_DOWN, 200, 200);
        // A one-finger drag of 50 px to the left.
        touch(picture, MotionEvent.ACTION_MOVE, 150, 200);
        touch(picture, MotionEvent.ACTION_UP, 150, 200);
        // The centre moves in picture units, so the screen distance is the shift times the ratio.
        // At ratio 4 a centre shift of 12.5 makes 50. The tolerance of one ratio covers whole-unit
        // rounding of the centre.
        assertEquals(50, (picture.getCenter().x - start.x) * picture.getRatio(), picture.getRatio());
    }

    @Test
    public void theShownPictureIsSavedToExternalStorageAndTheGallery() throws Exception {
        // The device's gallery: it records what the app registers.
        List<ContentValues> gallery = new ArrayList<>();
        // A MediaStore provider is registered that keeps each inserted row's values and returns
        // the given URI, so the gallery registration can be inspected.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { gallery.add(values); return uri; }
            public int delete(Uri uri, String selection, String[] arguments) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] arguments) { return 0; }
        });
        ProjectSlideFragment slide = firstSlide();
        // The download waits until the first slide's picture is displayed.
        App.waitFor("the picture", () -> ((ViewSwitcher) ((ViewGroup) slide.getView().findViewById(R.id.view_pager)).getChildAt(0)).getDisplayedChild() == 1);
        slide.getView().findViewById(R.id.download_button).performClick();
        assertEquals(App.activity().getString(R.string.project_save_to_sdcard_success), App.message());
        // Exactly one file is expected in the app's picture folder on external storage. The
        // gallery row must carry that file's path as its data and the slide title as its title.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "EasyDecoration/Pictures").listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), gallery.get(0).getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("Warm classic salon (1/2)", gallery.get(0).getAsString(MediaStore.Images.Media.TITLE));
    }

    @Test
    public void aProjectIsAFavouriteOnce() throws Exception {
        View slide = firstSlide().getView();
        slide.findViewById(R.id.favorate_button).performClick();
        assertEquals(App.activity().getString(R.string.favorate_success), App.message());
        App.answer(R.id.ok_button);
        // A second favourite of the same project is refused with the already-exists message.
        slide.findViewById(R.id.favorate_button).performClick();
        assertEquals(App.activity().getString(R.string.favorate_project_exist), App.message());
    }

    @Test
    public void commentingAsksForALoginFirst() throws Exception {
        firstSlide().getView().findViewById(R.id.comment_button).performClick();
        View login = App.dialog().findViewById(R.id.username_edit_text).getRootView();
        // The login dialog checks its fields in order: an empty name first, then an empty
        // password, then a wrong password reported by the server's message.
        login.findViewById(R.id.ok_button).performClick();
        assertEquals(App.activity().getString(R.string.account_username_empty), App.message());
        App.answer(R.id.ok_button);

        ((EditText) login.findViewById(R.id.username_edit_text)).setText("alice");
        login.findViewById(R.id.ok_button).performClick();
        assertEquals(App.activity().getString(R.string.account_password_empty), App.message());
        App.answer(R.id.ok_button);

        ((EditText) login.findViewById(R.id.password_edit_text)).setText("wrong");
        login.findViewById(R.id.ok_button).performClick();
        assertEquals("Wrong password", App.message());
        App.answer(R.id.ok_button);

        ((EditText) login.findViewById(R.id.password_edit_text)).setText("alice123");
        login.findViewById(R.id.ok_button).performClick();
        // Correct details open the comment form and make that account current.
        App.waitForFragment(ProjectCommentFragment.class);
        assertEquals("alice", Account.getCurrentAccount().getName());
    }

    @Test
    public void aPublishedCommentIsListed() throws Exception {
        // With a current account already set, the comment button goes straight to the form.
        Account.setCurrentAccount(new Account(2, "bob"), App.activity());
        firstSlide().getView().findViewById(R.id.comment_button).performClick();
        View form = App.waitForFragment(ProjectCommentFragment.class).getView();
        form.findViewById(R.id.publish_button).performClick();
        // Publishing an empty comment only shows a message.
        assertEquals(App.activity().getString(R.string.comment_empty_content), App.message());
        App.answer(R.id.ok_button);

        ((EditText) form.findViewById(R.id.edit_text)).setText("Lovely colours");
        // A second tap while the comment is sent sends nothing more.
        form.findViewById(R.id.publish_button).performClick();
        form.findViewById(R.id.publish_button).performClick();
        View list = App.waitForFragment(ProjectCommentsFragment.class).getView();
        List<String> texts = App.waitFor("the comments", () -> App.texts(list).contains("Lovely colours") ? App.texts(list) : null);
        // The comment appears once only, preceded by its author two texts before and by a
        // 16-character time text just before it.
        assertEquals(1, texts.stream().filter("Lovely colours"::equals).count());
        assertEquals("bob", texts.get(texts.indexOf("Lovely colours") - 2));
        assertEquals(16, texts.get(texts.indexOf("Lovely colours") - 1).length());
    }

    @Test
    public void theHeaderAsksBeforeOpeningTheHomePageOrAnAdvert() throws Exception {
        Activity activity = App.activity();
        // The home page button asks first, and only OK starts an `ACTION_VIEW` intent for the home
        // page.
        activity.findViewById(R.id.full_header_bar_browser_button).performClick();
        assertEquals(activity.getString(R.string.homepage), App.message());
        App.answer(R.id.ok_button);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.homepage.example", browser.getDataString());

        ViewFlipper flipper = activity.findViewById(R.id.full_header_bar_view_flipper);
        // The wait lasts until the flipper moves on to child 1, where the first advert appears.
        App.waitFor("the first advert", () -> flipper.getDisplayedChild() == 1);
        TextView advert = activity.findViewById(R.id.full_header_bar_text_view_1);
        assertEquals("Spring sale: 20% off kitchen designs", advert.getText().toString());
        advert.performClick();
        // The advert asks first with the browse text and its link on the next line; OK then opens
        // that link.
        assertEquals(activity.getString(R.string.browse) + "\nhttp://www.decor.example/spring", App.message());
        App.answer(R.id.ok_button);
        assertEquals("http://www.decor.example/spring", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
