/*
 * Provides a JUnit rule and static helpers that activity tests use to reach screens the way a user
 * does and to read them back. The rule starts a StandInServer on a free port with a chosen
 * catalogue and routes the JVM's HTTP proxy to it for the length of a test. tap, open and next
 * deep-link into the app and build whichever activity it started. await and animate pump the main
 * looper while real network work completes, and texts, find and click walk the view tree.
 */
package com.sysato.kankan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysato.kankan.standin.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server for a test, and the ways a person reaches and reads the app's screens. */
public class Screens extends ExternalResource {
    /**
     * Assigned in before and stopped in after; it is null until the rule has started.
     */
    public StandInServer api;
    private final File data;

    public Screens() {
        // Serves the default catalogue file.
        this(new File(StandInServer.DEFAULT_DATA));
    }

    public Screens(File data) {
        this.data = data;
    }

    @Override
    protected void before() {
        api = StandInServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        api.stop();
    }

    /** Taps a link: ViewActivity hands it to the current screen (here a category screen), which routes it. */
    public static void tap(String link) {
        // Taking the recorded start off the queue here means that next returns only the screen the
        // link opens.
        Robolectric.buildActivity(CategoryActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(ViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    /** The screen a tap on the link opens. */
    public static <T extends Activity> T open(String link) throws Exception {
        tap(link);
        return next();
    }

    /** Builds the screen the app started last, once it has. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The activity class is resolved through the package manager, so this works whether or not
        // the started intent names its component.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after 20 s (the server and tasks are real). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass first checks the condition, then the deadline, then runs the main-looper work
        // already due without moving its clock, and finally sleeps 10 ms so background threads can
        // progress.
        for (long end = System.nanoTime() + 20_000_000_000L; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Like await, with the main looper's clock running, for animations. */
    public static void animate(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + 20_000_000_000L; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.nanoTime() < end);
            // Each pass moves the looper's clock on by 100 ms, so delayed messages and animation
            // frames come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The texts shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is collected;
        // empty texts are skipped too.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown view with exactly this text, or null. */
    public static TextView find(View view, String text) {
        // isShown requires the view and all its ancestors to be visible and attached; the search
        // is depth first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text, or its nearest parent that takes clicks. */
    public static void click(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched text to the first ancestor that has a click listener. If no text
        // matches, or no ancestor has a listener, this throws an exception rather than failing an
        // assertion.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
