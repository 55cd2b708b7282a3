/*
 * Drives the app's start-up under Robolectric against two kinds of server, chosen through the
 * server system property that each test sets before the app starts. One is an unreachable address,
 * where the welcome screen must give way to the connect error. The other is the stub server, whose
 * data files the screens are checked against. The last test also edits the app's stored timestamps
 * file, so that the project types are reloaded when the app comes back.
 */
package com.belvilix.easydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilix.easydecoration.activities.MainActivity;
import com.belvilix.easydecoration.activities.ProjectSuggestActivity;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.config.RealRemoteUrls;
import com.belvilix.easydecoration.fragments.ConnectErrorFragment;
import com.belvilix.easydecoration.fragments.ProjectSearchSubTypeFragment;
import com.belvilix.easydecoration.fragments.ProjectSuggestFragment;
import com.belvilix.easydecoration.fragments.WelcomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoServerTheWelcomeScreenGivesWayToTheConnectError() throws Exception {
        // Points the app at port 1 on the loopback address, where the test expects nothing to
        // listen, so every load fails to connect.
        System.setProperty(RealRemoteUrls.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The loads wait until the welcome screen has been seen.
        List<Runnable> heldTasks = new ArrayList<>();
        // While this override holds, each AsyncTask's work is only added to heldTasks and never
        // run. Loads made through AsyncTask therefore cannot finish and replace the welcome screen
        // before its progress bar is checked.
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WelcomeFragment welcome = App.waitFor("the welcome screen", () -> (WelcomeFragment) App.fragment(activity));
        assertNotNull(welcome.getView().findViewById(R.id.progress_bar));
        // The executor is restored before the held tasks are resubmitted. Any further AsyncTask
        // they start then runs at once, instead of landing in the list, which nothing reads again.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        heldTasks.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);

        // Yields null until the current fragment is the connect error, then gives that fragment's
        // view for the text check.
        View error = App.waitFor("the connect error", () -> App.fragment(activity) instanceof ConnectErrorFragment ? App.fragment(activity).getView() : null);
        // The error screen must show exactly one text, the connect_error string.
        assertEquals(List.of(activity.getString(R.string.connect_error)), App.texts(error));
        // Takes the activity through the rest of its lifecycle so it ends with this test.
        controller.pause().stop().destroy();
    }

    /**
     * The README's start command: prints the texts of the first screen after the welcome screen
     * and saves a screenshot of it as target/start.png.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withTheStubTheWelcomeScreenLeadsToTheProjectTypes() throws Exception {
        // The stub must be running and the property pointed at it before the app starts, since the
        // app's first loads go to that server.
        Stub.start();
        Activity activity = App.start();
        assertEquals(ProjectSuggestActivity.class, activity.getClass());

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen texts: " + App.texts(screen));
        // Draw paints real pixels only because of the NATIVE graphics mode set on this test.
        // createBitmap throws if the decor view has no laid-out width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream output = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }

        ListView types = activity.findViewById(R.id.list_view);
        List<String> names = new ArrayList<>();
        // Every line of the types table must hold a tab-separated second column. The stub sends
        // that column as each type's name, in file order, and the list must repeat that order.
        for (String line : Files.readAllLines(Path.of("stubs/data/types.tsv"))) {
            names.add(line.split("\t")[1]);
        }
        List<String> listed = new ArrayList<>();
        // Only rows the ListView has laid out are its children, so the equality also requires
        // every type to fit on the screen.
        for (int i = 0; i < types.getChildCount(); i++) {
            listed.add(((TextView) types.getChildAt(i).findViewById(R.id.list_item_text_view)).getText().toString());
        }
        assertEquals(names, listed);
        App.stop();
    }

    @Test
    public void aReloadOfChangedProjectTypesKeepsTheirTags() throws Exception {
        Stub.start();
        App.start();
        // The stored stamp of the project types no longer matches the server's; the app compares
        // the two when it comes back.
        Path stored = RuntimeEnvironment.getApplication().getFileStreamPath(Config.getLocalFileNames().getTimeStampsFileName()).toPath();
        // "old" can never equal the 32-digit hex MD5 the stub sends as a table's stamp, so the
        // comparison made on return sees a change.
        Files.writeString(stored, new JSONObject(Files.readString(stored)).put("projectTypeTimeStamp", "old").toString());
        App.leaveAndComeBack();
        App.waitForFragment(ProjectSuggestFragment.class);
        App.tab(R.id.tasks_tab_search_button);
        App.tapRow(2);
        View tags = App.waitForFragment(ProjectSearchSubTypeFragment.class).getView();
        // containsAll lets the screen show other texts besides these two tags.
        assertTrue(App.texts(tags).containsAll(List.of("Open plan", "Compact")));
        App.stop();
    }
}
