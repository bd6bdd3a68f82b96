package com.dramerio.anyan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dramerio.model.message.db.bean.CMessageItemList;
import com.dramerio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.time.Duration;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * The app's start under its Android host (Robolectric), as the README gives it: starts the server
 * stand-in, signs in, opens a screen, makes the taps asked for, then prints the screen as text
 * and writes it as a PNG.
 *
 * System properties: app.account / app.password (who signs in), app.screen (a screen's class or
 * intent action; the launcher when empty), app.extras ("key=value,..." string extras), app.message
 * ("title|text|time": a message for the message detail),
 * app.taps (views tapped in turn, each by its id name or by the text it shows), app.png (where the picture goes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubHost.startAndSignIn(app, System.getProperty("app.account", "owner"),
                System.getProperty("app.password", "owner123"));
        try {
            Intent first = firstIntent(app);
            if (first.getCategories() == null || !first.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                // Another screen opens over the home screen, which starts the modules, as in the app.
                open(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            }
            Activity activity = open(app, first);
            Deque<Activity> openers = new ArrayDeque<Activity>();
            Deque<Integer> requests = new ArrayDeque<Integer>();
            for (String tap : System.getProperty("app.taps", "").split(",")) {
                if (tap.trim().isEmpty()) {
                    continue;
                }
                View view = find(front(activity), tap.trim());
                if (view == null) {
                    throw new AssertionError("no view " + tap + " on " + activity.getClass().getName());
                }
                System.out.println("> tap " + tap);
                if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                settle();
                ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    Activity opened = open(app, next);
                    if (opened != null) {
                        openers.push(activity);
                        requests.push(asked == null ? -1 : asked.requestCode);
                        activity = opened;
                    }
                } else if (activity.isFinishing() && !openers.isEmpty()) {
                    // A screen that closes hands its result to the one that opened it.
                    Activity opener = openers.pop();
                    int request = requests.pop();
                    if (request != -1) {
                        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        result.setAccessible(true);
                        result.invoke(opener, request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                        settle();
                    }
                    activity = opener;
                }
            }
            View root = front(activity);
            System.out.println("== " + activity.getClass().getName());
            print(root, "");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("app.png", "target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png);
        } finally {
            server.stop();
        }
    }

    private static Intent firstIntent(Application app) throws Exception {
        String screen = System.getProperty("app.screen", "").trim();
        Intent intent;
        if (screen.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            try {
                intent = new Intent(app, Class.forName(screen));
            } catch (ClassNotFoundException e) {
                intent = new Intent(screen);
            }
        }
        for (String extra : System.getProperty("app.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq).trim(), extra.substring(eq + 1));
            }
        }
        // A message for the message detail, as "title|text|time".
        String[] message = System.getProperty("app.message", "").split("\\|", -1);
        if (message.length == 3) {
            CMessageItemList item = new CMessageItemList(4, message[1], message[2]);
            item.setTitle(message[0]);
            intent.putExtra("key_message_detail", item);
        }
        return intent;
    }

    /** Opens the screen an intent names, or says where the larger app takes over. */
    private static Activity open(Application app, Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("> handed off to the larger app: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            return null;
        }
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
        settle();
        return activity;
    }

    /** What is in front: a popup or a dialog that shows over the screen, or the screen. */
    private static View front(Activity activity) {
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /**
     * The view a tap names: by its id name, else the first view showing that text, or the
     * nearest view around it that takes taps (a row of a list or grid).
     */
    private static View find(View root, String tap) {
        int id = root.getResources().getIdentifier(tap, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view != null) {
            return view;
        }
        view = findText(root, tap);
        for (View each = view; each != null; each = each.getParent() instanceof View ? (View) each.getParent() : null) {
            if (each.hasOnClickListeners()) {
                return each;
            }
            if (each.getParent() instanceof AdapterView) {
                return each;
            }
        }
        return view;
    }

    /** The first view of a type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets background replies (Volley, tasks) arrive and runs what they post to the main thread,
     * while the host's clock moves on two seconds (for what the screens post with a delay).
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for background work (Volley, tasks, the database) until it is done: each step sleeps
     * stepMillis, then runs what is posted to the main thread, without moving the host's clock;
     * at most maxSteps steps.
     */
    public static void idleUntil(BooleanSupplier done, int maxSteps, long stepMillis) throws InterruptedException {
        for (int i = 0; i < maxSteps && !done.getAsBoolean(); i++) {
            Thread.sleep(stepMillis);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
            line.append(" [checked]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
