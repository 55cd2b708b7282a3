package com.belvilix.easydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilix.easydecoration.activities.MainActivity;
import com.belvilix.easydecoration.activities.ProjectSuggestActivity;
import com.belvilix.easydecoration.config.RealRemoteUrls;
import com.belvilix.easydecoration.fragments.ConnectErrorFragment;
import com.belvilix.easydecoration.fragments.WelcomeFragment;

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

    /**
     * Starts the launcher activity of the manifest, as Android does, and runs the main looper until
     * it starts the next activity; that one is started in turn and the first is closed.
     */
    static ActivityController<? extends Activity> start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            if (next != null) {
                ActivityController<? extends Activity> started = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                main.pause().stop().destroy();
                return started;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the welcome screen started no activity");
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void withNoServerTheWelcomeScreenGivesWayToTheConnectError() throws Exception {
        System.setProperty(RealRemoteUrls.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The loads wait until the welcome screen has been seen.
        List<Runnable> heldTasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNotNull(waitForFragment(activity, WelcomeFragment.class).getView().findViewById(R.id.progress_bar));
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        heldTasks.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);

        Fragment error = waitForFragment(activity, ConnectErrorFragment.class);
        ArrayList<View> shown = new ArrayList<>();
        error.getView().findViewsWithText(shown, activity.getString(R.string.connect_error), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        controller.pause().stop().destroy();
    }

    /**
     * The README's start command: prints the texts of the first screen after the welcome screen
     * and saves a screenshot of it as target/start.png.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withTheStubTheWelcomeScreenLeadsToTheProjectTypes() throws Exception {
        Stub.start();
        ActivityController<? extends Activity> controller = start();
        Activity activity = controller.get();
        assertEquals(ProjectSuggestActivity.class, activity.getClass());

        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Screen texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream output = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }

        ListView types = activity.findViewById(R.id.list_view);
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/data/types.tsv"))) {
            names.add(line.split("\t")[1]);
        }
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            listed.add(((TextView) types.getChildAt(i).findViewById(R.id.list_item_text_view)).getText().toString());
        }
        assertEquals(names, listed);
        controller.pause().stop().destroy();
    }
}
