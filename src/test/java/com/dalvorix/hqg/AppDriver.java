package com.dalvorix.hqg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvorix.hqg.server.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric as a user would: answers the system's permission prompt and follows its screens. */
public final class AppDriver {
    /**
     * Robolectric records requestPermissions as a started activity with this action; NAMES and
     * RESULTS are its extras.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private AppDriver() {
    }

    /** The stand-in backend, fresh for the caller. */
    public static StandInServer server() throws Exception {
        return StandInServer.start();
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's classes: after a test, drop the singletons
     * and the activities, dialogs, contexts and preferences that the app's statics hold, as a new process would.
     */
    public static void endProcess() throws Exception {
        // Lists the app's classes from the sources under target/src-included/java; com/x/Foo.kt
        // becomes com.x.Foo.
        try (Stream<Path> files = Files.walk(Paths.get("target/src-included/java"))) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = Paths.get("target/src-included/java").relativize(f).toString().replaceAll("\\.(java|kt)$", "").replace('/', '.');
                Class<?> cls;
                try {
                    cls = Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // Files with no class of that name, such as Kotlin files of top-level
                    // functions, are skipped.
                    continue;
                }
                for (Field field : cls.getDeclaredFields()) {
                    Class<?> type = field.getType();
                    // Only static, non-final fields are cleared: the class's own type, or Context,
                    // Dialog or SharedPreferences.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && (type == cls || Context.class.isAssignableFrom(type) || Dialog.class.isAssignableFrom(type)
                            || SharedPreferences.class.isAssignableFrom(type))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /** A user who logged in on this phone before: past the guide, with the account, password, profile and live token it stored. */
    public static void loggedIn(StandInServer server, String phone) {
        Context app = RuntimeEnvironment.getApplication();
        // isFirstIn false marks the guide as seen.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        // The token comes from the server so the app's requests are accepted; the stored password
        // is the same "1" given here.
        String token = server.state.loggedInBefore(phone, "1");
        app.getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit().putString("account", phone).putString("password", "1")
                .putString("user_info", server.state.storedProfile(phone)).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", token).commit();
    }

    /** A tap, then the frame it ends (butterknife takes one tap a frame). */
    public static void tap(View view) {
        view.performClick();
        // Runs what the click posted, so its effects are done before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run until the condition holds (at least 200 steps, and 10 seconds for a slow machine's requests). */
    public static void until(String what, BooleanSupplier condition) throws Exception {
        // The loop stops when the condition holds, or once 200 steps and 10 s of wall time have
        // both passed. Each step is 10 ms real and 50 ms app time, so 200 steps are 10 s of app
        // time.
        long end = System.currentTimeMillis() + 10_000;
        for (int step = 0; (step < 200 || System.currentTimeMillis() < end) && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more, so a condition met on the last step still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("never happened: " + what);
    }

    /** Starts an activity of the app the way the system does for an intent. */
    public static Activity launch(Intent intent) throws Exception {
        // Implicit intents, such as an action, are resolved through the package manager first.
        if (intent.getComponent() == null) intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lets the app run (its main looper, its clock and its requests to the server) until it starts another screen,
     * answering the system's permission prompts on the way; null when it starts none within {@code seconds} of app time.
     */
    public static Intent nextScreen(Activity from, boolean grantPermissions, int seconds) throws Exception {
        // Each step advances 50 ms of app time, so seconds*20 steps cover that many seconds; 5 s
        // is 100 steps. The 10 ms real sleep lets background requests answer.
        for (int step = 0; step < seconds * 20; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A permission prompt is answered and the loop goes on; it never counts as a screen.
            if (next != null && REQUEST_PERMISSIONS.equals(next.getAction())) {
                answerPermissions(from, next, grantPermissions);
            } else if (next != null) {
                return next;
            } else {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        return null;
    }

    /** The next screen the app opens, started as the system would. */
    public static Activity next(Activity from) throws Exception {
        Intent next = nextScreen(from, true, 10);
        if (next == null) throw new AssertionError("no screen opened after " + from);
        return launch(next);
    }

    /** Lets the app run for a while with no screen change expected. */
    public static void settle(Activity from) throws Exception {
        // One second of app time; any screen started in it fails the test.
        Intent next = nextScreen(from, true, 1);
        if (next != null) throw new AssertionError("unexpected screen " + next);
    }

    private static void answerPermissions(Activity activity, Intent prompt, boolean grant) {
        String[] names = prompt.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Every permission in the prompt gets the same answer.
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Granting also marks them granted app-wide, so later permission checks see them.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
    }

    /** what the server answers for the page at this URL */
    public static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts the screen shows, one a line. */
    public static String texts(View v) {
        // Views that are not visible add nothing, nor do their children.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Empty texts are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Draws the screen into target/screenshots/{name}.png. */
    public static File screenshot(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = a.getWindow().getDecorView();
        // Needs a laid-out decor view; createBitmap throws when width or height is 0.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
