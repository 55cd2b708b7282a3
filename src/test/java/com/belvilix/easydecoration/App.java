package com.belvilix.easydecoration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilix.easydecoration.config.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Drives the app as a user would: starts it through the launcher intent, runs the main looper
 * while the background tasks work, and follows the activities it starts.
 */
public class App {
    private static Canvas frame;

    private static ActivityController<? extends Activity> current;

    /**
     * Runs the main looper until the supplier gives something other than null or false.
     */
    public static <T> T waitFor(String what, Supplier<T> supplier) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A frame of the screen, which moves animations and scrolls on.
            if (current != null) {
                current.get().getWindow().getDecorView().draw(frame);
            }
            T value = supplier.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain for " + what);
    }

    public static Fragment fragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitForFragment(Class<T> type) throws InterruptedException {
        return waitFor(type.getSimpleName(), () -> {
            Fragment fragment = fragment((FragmentActivity) activity());
            return type.isInstance(fragment) && fragment.getView() != null ? (T) fragment : null;
        });
    }

    public static Activity activity() {
        return current.get();
    }

    /**
     * Starts the app in a new process, as Android does, and follows the activities that it starts
     * until the welcome screen has handed over.
     */
    public static Activity start() throws Exception {
        // A new process: the app's shared selection and load state start over.
        for (String[] field : new String[][]{{"fragments.WelcomeFragment", "constantsLoaded"}, {"fragments.BaseTabFragment", "typeIndex"}, {"fragments.BaseTabFragment", "taskIndex"}}) {
            Field shared = Class.forName("com.belvilix.easydecoration." + field[0]).getDeclaredField(field[1]);
            shared.setAccessible(true);
            shared.set(null, shared.getType() == boolean.class ? (Object) false : (Object) 0);
        }
        launch();
        return waitFor("the activity after the welcome screen", () -> follow() ? activity() : null);
    }

    /**
     * Starts the launcher activity of the manifest, as Android does.
     */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        current = startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return activity();
    }

    private static ActivityController<? extends Activity> startActivity(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the activity that the current one asked for, if any, and closes the current one when
     * it has finished; true when that happened.
     */
    public static boolean follow() {
        Intent next = shadowOf(activity()).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        ActivityController<? extends Activity> previous = current;
        current = startActivity(next);
        if (previous.get().isFinishing()) {
            previous.pause().stop().destroy();
        }
        return true;
    }

    /**
     * Taps a row of the current screen's list.
     */
    public static void tapRow(int row) {
        ListView list = activity().findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /**
     * Taps a tab of the current screen's tab bars and follows the activity it opens.
     */
    public static Activity tab(int id) throws InterruptedException {
        activity().findViewById(id).performClick();
        return waitFor("the activity of the tab", () -> follow() ? activity() : null);
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The dialog on top, once it shows.
     */
    public static Dialog dialog() throws InterruptedException {
        return waitFor("a dialog", App::topDialog);
    }

    /**
     * The message of the info or question dialog on top, once it shows.
     */
    public static String message() throws InterruptedException {
        return waitFor("a message", () -> {
            TextView message = topDialog() == null ? null : topDialog().findViewById(R.id.info_text_view);
            return message == null ? null : message.getText().toString();
        });
    }

    /**
     * Taps a button of the dialog on top and waits until the dialog has gone.
     */
    public static void answer(int buttonId) throws InterruptedException {
        Dialog dialog = dialog();
        dialog.findViewById(buttonId).performClick();
        waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    /**
     * Sets one of Config's private switches, as a build with that switch would have it.
     */
    public static void setConfig(String name, boolean value) throws ReflectiveOperationException {
        Field flag = Config.class.getDeclaredField(name);
        flag.setAccessible(true);
        flag.set(null, value);
    }

    /**
     * Sends the app to the background and brings it back.
     */
    public static void leaveAndComeBack() {
        current.pause().stop();
        current.restart().resume();
    }

    /**
     * Leaves the app, so that the next start begins with the welcome screen again.
     */
    public static void stop() {
        if (current != null) {
            current.pause().stop().destroy();
            current = null;
        }
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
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
}
