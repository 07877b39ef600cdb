/*
 * Supports the tab screens' tests as an AutoCloseable. Constructing one starts a StandInServer on
 * a free port and points the JVM's HTTP proxy at it; close undoes both, so a try-with-resources
 * block bounds the server's life. The static methods drive and read the UI: await pumps the main
 * looper with its clock moving, texts and dialogTexts collect shown text, contextAction picks a
 * long-press menu entry, and findList and string look up a list and a resource string.
 */
package com.sysato.kankan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysato.kankan.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in back end behind the JVM's proxy, and what the tab screens' tests look at. */
public final class TabsTesting implements AutoCloseable {
    /**
     * Started by the field initialiser, which runs before the constructor body reads the port for
     * the proxy.
     */
    public final StandInServer server = StandInServer.start(0);

    public TabsTesting() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Runs the main looper, its clock moving on, until the condition holds; ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the looper's clock by 20 ms so that posted delays come due, then
        // sleeps 5 ms; the deadline is measured in wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Differs from Screens.texts in three ways: empty texts are kept, only the TextView's own
        // visibility counts, and children of an AdapterView are skipped, so list rows are never
        // read.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list when no dialog has been shown or the latest one is no longer
        // showing.
        return dialog == null || !dialog.isShowing() ? List.of() : texts(dialog.getWindow().getDecorView());
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Long-presses the list's row and picks the context menu entry of this title. */
    public static void contextAction(ListView list, int position, int title) {
        // Runs pending main-looper work first so the list's rows exist before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt only holds rows currently on screen, so the adapter position is made relative
        // to the first visible one; false means no context menu was shown.
        if (!list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()))) {
            throw new AssertionError("no context menu");
        }
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            // Items are compared by their string form with the resource text; the first match is
            // clicked and the method returns, and if nothing matches it throws.
            if (String.valueOf(menu.getListView().getAdapter().getItem(i)).equals(string(title))) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no " + string(title) + " in the menu");
    }

    /** The first list under the view. */
    public static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

}
