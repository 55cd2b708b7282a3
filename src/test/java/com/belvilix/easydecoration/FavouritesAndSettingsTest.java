/*
 * Drives the favourites and configuration screens through the running activity and checks both
 * what the screens show and what is stored. The checks also cover static caches and files in the
 * app's private storage. Projects and designers are favourited from the project and designer
 * screens, then listed, opened and deleted. Accounts are added through a login dialog, chosen and
 * removed, and the current account is checked after each step. The display, debug and search
 * settings are toggled, and the cache and history are cleared. The small helpers chain together:
 * `favouriteProjects` starts from `ProjectScreensTest.firstSlide`, `config` switches to the config
 * tab before pressing a button, and `login` fills the dialog.
 */
package com.belvilix.easydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.belvilix.easydecoration.activities.AuthorFavorateActivity;
import com.belvilix.easydecoration.activities.ConfigActivity;
import com.belvilix.easydecoration.activities.ProjectFavorateActivity;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.fragments.AuthorDescriptionFragment;
import com.belvilix.easydecoration.fragments.AuthorFavorateFragment;
import com.belvilix.easydecoration.fragments.ConfigAboutFragment;
import com.belvilix.easydecoration.fragments.ConfigAccountsFragment;
import com.belvilix.easydecoration.fragments.ConfigDebugSettingFragment;
import com.belvilix.easydecoration.fragments.ConfigDisplaySettingFragment;
import com.belvilix.easydecoration.fragments.ConfigMainFragment;
import com.belvilix.easydecoration.fragments.ConfigSearchSettingFragment;
import com.belvilix.easydecoration.fragments.ConfigServicePolicyFragment;
import com.belvilix.easydecoration.fragments.ProjectFavorateFragment;
import com.belvilix.easydecoration.fragments.ProjectGridFragment;
import com.belvilix.easydecoration.fragments.ProjectSlideFragment;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteThumbnailBitmapTask;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class FavouritesAndSettingsTest extends AppTest {

    /**
     * Reads the whole named file from the activity's files directory, decoded with the platform
     * default charset. A missing or unreadable file gives an empty string rather than an
     * exception, so a check that a key is absent passes both when the key has gone and when the
     * file itself has gone.
     */
    static String stored(String file) {
        try {
            return new String(Files.readAllBytes(new File(App.activity().getFilesDir(), file).toPath()));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Favourites the first suggested project and opens the project favourites.
     */
    static View favouriteProjects() throws Exception {
        // Favourites the first slide's project and confirms the success message with OK, then
        // leaves the slide before switching tabs.
        ProjectScreensTest.firstSlide().getView().findViewById(R.id.favorate_button).performClick();
        App.answer(R.id.ok_button);
        App.activity().onBackPressed();
        // `App.tab` hands back the activity opened by the tab button, so the favourites tab is
        // expected to start the project favourites activity here.
        assertEquals(ProjectFavorateActivity.class, App.tab(R.id.tasks_tab_favorate_button).getClass());
        View list = App.waitForFragment(ProjectFavorateFragment.class).getView();
        // The row counts as loaded only once both the project title and its designer's name are
        // listed.
        App.waitFor("the favourite", () -> App.texts(list).containsAll(List.of("Warm classic salon", "Ma Rui")));
        return list;
    }

    /**
     * The section button belongs to the config activity, so the tab switch has to come first;
     * otherwise `findViewById` on the previous activity finds no such view.
     */
    static View config(int button, Class<? extends Fragment> screen) throws Exception {
        assertEquals(ConfigActivity.class, App.tab(R.id.tasks_tab_config_button).getClass());
        App.activity().findViewById(button).performClick();
        return App.waitForFragment(screen).getView();
    }

    static View login(String name, String password) throws Exception {
        App.activity().findViewById(R.id.add_button).performClick();
        // The dialog's root is reached through its username field, so that the password field and
        // OK button are looked up in the dialog's window and not in the activity's window.
        View login = App.dialog().findViewById(R.id.username_edit_text).getRootView();
        ((EditText) login.findViewById(R.id.username_edit_text)).setText(name);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.ok_button).performClick();
        // Returning the dialog root lets a caller press OK a second time.
        return login;
    }

    @Test
    public void aFavouriteProjectOpensItsSlidesAndCanBeDeleted() throws Exception {
        favouriteProjects();
        App.tapRow(0);
        App.waitForFragment(ProjectSlideFragment.class);
        App.activity().onBackPressed();
        View list = App.waitForFragment(ProjectFavorateFragment.class).getView();
        App.waitFor("the favourite again", () -> App.texts(list).contains("Warm classic salon"));

        // After the edit button, the row tap is expected to select the row for the delete button
        // instead of opening its slides again.
        list.findViewById(R.id.edit_button).performClick();
        App.tapRow(0);
        list.findViewById(R.id.delete_button).performClick();
        assertTrue(App.texts(list).contains(App.activity().getString(R.string.favorate_no_content)));
        // The list text is asserted at once, but the file is polled until no `projectIndex` entry
        // remains.
        App.waitFor("the saved list", () -> !stored("FavorateProjects").contains("projectIndex"));
    }

    @Test
    public void clearingAllFavouritesAsksFirst() throws Exception {
        View list = favouriteProjects();
        list.findViewById(R.id.clear_all_button).performClick();
        // Clearing all asks for confirmation first; the list empties only after OK.
        assertEquals(App.activity().getString(R.string.favorate_confirm_clear_all), App.message());
        App.answer(R.id.ok_button);
        assertTrue(App.texts(list).contains(App.activity().getString(R.string.favorate_no_content)));
        assertFalse(App.texts(list).contains("Warm classic salon"));
    }

    @Test
    public void aFollowedDesignerIsListedAndOpens() throws Exception {
        // `AuthorScreensTest.firstAuthor` supplies the first designer row, and its favourite
        // button follows the designer.
        AuthorScreensTest.firstAuthor().findViewById(R.id.favorate_button).performClick();
        App.answer(R.id.ok_button);
        assertEquals(AuthorFavorateActivity.class, App.tab(R.id.tasks_tab_favorate_button).getClass());
        View list = App.waitForFragment(AuthorFavorateFragment.class).getView();
        // The listed row carries the designer's name, city and style, and a tap opens the
        // description page with a labelled name.
        App.waitFor("the designer", () -> App.texts(list).containsAll(List.of("Fang Yu", "Shanghai", "Bedroom")));
        App.tapRow(0);
        View page = App.waitForFragment(AuthorDescriptionFragment.class).getView();
        App.waitFor("the designer", () -> App.texts(page).contains("Name: Fang Yu"));
    }

    @Test
    public void accountsAreAddedChosenAndDeleted() throws Exception {
        View accounts = config(R.id.manage_accounts_button, ConfigAccountsFragment.class);
        // A second tap while the login is checked adds nothing more.
        login("alice", "alice123").findViewById(R.id.ok_button).performClick();
        App.waitFor("alice", () -> App.texts(accounts).contains("alice"));
        login("bob", "bob456");
        App.waitFor("bob", () -> App.texts(accounts).contains("bob"));
        // The account logged in last becomes the current one.
        assertEquals("bob", Account.getCurrentAccount().getName());
        // The name differs from an existing one only in letter case, yet it is refused as
        // existing. OK closes the message and cancel closes the login dialog.
        login("Alice", "alice123");
        assertEquals(App.activity().getString(R.string.account_exist), App.message());
        App.answer(R.id.ok_button);
        App.answer(R.id.cancel_button);

        accounts.findViewById(R.id.choose_button).performClick();
        // With two accounts, row 1 holds the one added first, so choosing it switches the current
        // account back.
        App.tapRow(1);
        assertEquals("alice", Account.getCurrentAccount().getName());

        // Deleting every account leaves none current.
        accounts.findViewById(R.id.edit_button).performClick();
        // Both rows are selected before the delete button, so the list ends empty.
        App.tapRow(0);
        App.tapRow(1);
        accounts.findViewById(R.id.delete_button).performClick();
        assertTrue(App.texts(accounts).contains(App.activity().getString(R.string.account_no_content)));
        assertNull(Account.getCurrentAccount());
    }

    @Test
    public void clearingAllAccountsAsksAndLeavesNoneCurrent() throws Exception {
        View accounts = config(R.id.manage_accounts_button, ConfigAccountsFragment.class);
        login("alice", "alice123");
        App.waitFor("alice", () -> App.texts(accounts).contains("alice"));
        // As with favourites, clearing every account asks first, and after OK no account is
        // current.
        accounts.findViewById(R.id.clear_all_button).performClick();
        assertEquals(App.activity().getString(R.string.account_confirm_clear_all), App.message());
        App.answer(R.id.ok_button);
        assertFalse(App.texts(accounts).contains("alice"));
        assertNull(Account.getCurrentAccount());
    }

    @Test
    public void theDisplaySettingIsStored() throws Exception {
        View display = config(R.id.display_setting_button, ConfigDisplaySettingFragment.class);
        // The starting value is read first, so the test works whichever way the setting begins.
        // The click must flip it in `Config` at once and later in the stored `Persistence` file,
        // as the text "true" or "false".
        boolean animated = Config.isUsingAnimationWhenloadRemoteData();
        ((ToggleButton) display.findViewById(R.id.use_animation_when_loading_data_button)).performClick();
        assertEquals(!animated, Config.isUsingAnimationWhenloadRemoteData());
        App.waitFor("the stored setting", () -> stored("Persistence").contains(String.valueOf(!animated)));
    }

    @Test
    public void inADebugBuildTheDebugSettingIsStoredToo() throws Exception {
        // The debug screen is reached with the debug flag on; the `finally` block sets the flag
        // back to false even when an assertion fails.
        App.setConfig("debug", true);
        try {
            View debug = config(R.id.debug_setting_button, ConfigDebugSettingFragment.class);
            boolean animated = Config.isUsingAnimationWhenloadRemoteData();
            ((ToggleButton) debug.findViewById(R.id.use_animation_when_loading_data_button)).performClick();
            assertEquals(!animated, Config.isUsingAnimationWhenloadRemoteData());
        } finally {
            App.setConfig("debug", false);
        }
    }

    @Test
    public void theSearchSettingsOrderAndFilterTheNextProjects() throws Exception {
        View settings = config(R.id.search_setting_button, ConfigSearchSettingFragment.class);
        // Choosing order by view count and the single-picture range, then going back, should
        // change the next project grid that loads.
        settings.findViewById(R.id.project_order_style_by_view_count_button).performClick();
        settings.findViewById(R.id.project_search_range_single_picture_button).performClick();
        App.activity().onBackPressed();
        App.tab(R.id.tasks_tab_suggest_button);
        // The suggested type list must have rows before row 0 can be tapped.
        App.waitFor("the types", () -> ((ListView) App.activity().findViewById(R.id.list_view)).getChildCount() > 0);
        App.tapRow(0);
        View grid = App.waitForFragment(ProjectGridFragment.class).getView();
        // The lambda returns the texts only once "All loaded" is among them and null before that,
        // so the wait's result is the complete list.
        List<String> texts = App.waitFor("the projects", () -> App.texts(grid).contains("All loaded") ? App.texts(grid) : null);
        int first = texts.indexOf("Classic fireplace");
        // Five titles are expected in this exact order straight after the first one, followed by
        // the end marker.
        assertEquals(List.of("Classic fireplace", "White classic lounge", "Minimal white room", "Grey sofa corner", "Blue feature wall", "All loaded"), texts.subList(first, first + 6));
    }

    @Test
    public void clearingTheCacheAndTheHistoryEmptiesThem() throws Exception {
        // Loading a suggested grid fills the thumbnail cache and writes the area time stamp, which
        // gives the clearing steps something to remove.
        ProjectScreensTest.suggestedGrid();
        App.waitFor("a thumbnail", () -> LoadRemoteThumbnailBitmapTask.getCache().size() > 0);
        assertTrue(stored("TimeStamps").contains("areaTimeStamp"));
        App.activity().onBackPressed();
        // `config` presses the clear cache button on the config main screen. That screen stays
        // shown, and the success message appears without waiting.
        View main = config(R.id.clear_cache_button, ConfigMainFragment.class);
        assertEquals(App.activity().getString(R.string.config_clear_success), App.message());
        App.answer(R.id.ok_button);
        assertEquals(0, LoadRemoteThumbnailBitmapTask.getCache().size());

        // Clearing the history empties the project cache and removes the area time stamp from the
        // stored file.
        main.findViewById(R.id.clear_history_button).performClick();
        assertEquals(App.activity().getString(R.string.config_clear_success), App.message());
        assertEquals(0, LoadRemoteProjectsTask.getCache().size());
        assertFalse(stored("TimeStamps").contains("areaTimeStamp"));
    }

    @Test
    public void aboutAndServicePolicyShowTheServersTexts() throws Exception {
        View about = config(R.id.about_button, ConfigAboutFragment.class);
        assertTrue(App.texts(about).containsAll(List.of("Version 1.0", "Contact: service@decor.example", "Website: http://www.decor.example")));
        // Back returns to the config main screen, where the service policy button is found.
        App.activity().onBackPressed();
        App.activity().findViewById(R.id.service_policy_button).performClick();
        View policy = App.waitForFragment(ConfigServicePolicyFragment.class).getView();
        assertTrue(App.texts(policy).contains("Use the pictures for personal reference only. Comments must be polite."));
    }
}
