/*
 * start brings up the servers and the host settings, then hands each intent to follow. follow
 * builds the screen, lets run drive the main looper in 250 ms steps, and chains to whatever screen
 * the app starts next, until none is started or ten hops pass. run is also where queued service
 * starts are delivered, self-stopped services destroyed, SurfaceViews given surfaces and finished
 * screens popped. tap searches the windows through find and clicks through click, or fires a
 * notification, then goes back through run and follow. The screens deque, services map, surfaces
 * set and startId counter are shared by these steps for the whole run.
 */
package com.sysato.kankan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysato.kankan.standin.CastDevice;
import com.sysato.kankan.standin.ChatServer;
import com.sysato.kankan.standin.StandInServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the app as a person would on a phone: the stand-in servers come up, the host plays any
 * media source as a five-minute clip, has its storage mounted and Wi-Fi connected (-Doffline=true
 * leaves every network off), and the launcher activity starts through Kankan. Each screen the app
 * starts is opened in turn, each service it starts runs, and a screen that finishes hands its result
 * to the one below. Then the view showing the text given as -Dtap=... is tapped, the link given as
 * -Dlink=truecolor-kankan://... is opened the way a tap on it would, and each step of
 * -Dthen="a|b|..." is tapped in order: a text shown on the screen, in its dialog or popup, the title
 * of a notification, or else the id of a view that shows no text. The app runs a few seconds after
 * each; the texts of each screen reached are printed and the last one's picture is written to
 * target/screen.png. Run: mvn -B -q test -Dtest=Launcher [-Dtap=OK] [-Dlink=...] [-Dthen=...]
 * (the class is not a test: it runs only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens open, the top one first. */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * One controller per service class name, so a second start of the same service goes to the
     * running instance; an entry is dropped once its service stops itself.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * SurfaceViews already handed their surface, so surfaceCreated fires only once per view across
     * repeated run steps.
     */
    private final Set<SurfaceView> surfaces = new HashSet<>();
    /**
     * Raised before each startCommand, so starts are numbered 1, 2, 3 and so on across all
     * services.
     */
    private int startId;

    @Test
    public void start() throws Exception {
        StandInServer api = StandInServer.start(0);
        ChatServer chat = ChatServer.start(0, api);
        CastDevice device = new CastDevice("Living room");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is the chat server's, not the API server's; the API server is handed to
        // ChatServer.start.
        System.setProperty("http.proxyPort", String.valueOf(chat.getPort()));
        try {
            asAPhone();
            follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            String tap = System.getProperty("tap", "");
            if (!tap.isEmpty()) {
                tap(tap);
            }
            String link = System.getProperty("link", "");
            if (!link.isEmpty()) {
                follow(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName()));
            }
            // The pipe is escaped because split takes a regex. An absent property splits to one
            // empty step, which is skipped, as is the empty step in a||b.
            for (String step : System.getProperty("then", "").split("\\|")) {
                if (!step.isEmpty()) {
                    tap(step);
                }
            }
            // The top screen's decor view is drawn at its laid-out size; the native graphics mode
            // on the class is what makes real pixels land in the bitmap.
            View root = screens.peek().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            device.close();
            chat.stop();
            api.stop();
        }
    }

    /** The host's part: media, storage, network, and native graphics loaded on the main thread. */
    private void asAPhone() {
        // Every data source, whatever its URI, is reported as 300000 ms long, which is 5 × 60 ×
        // 1000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 10));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Boolean.getBoolean is true only when the system property offline reads true, ignoring
        // case.
        if (Boolean.getBoolean("offline")) {
            // Every network the shadow knows is set disconnected, and no active network is set
            // here.
            for (NetworkInfo info : cm.getAllNetworkInfo()) {
                shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            }
        } else {
            // Only Wi-Fi is marked connected and made active; mobile is left as the shadow has it.
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }
        // Sent in both cases so the app's network receiver sees the chosen state once the main
        // looper runs it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The app's image threads must not be the first to load the native graphics and their classes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A one-pixel bitmap is encoded and then decoded, so both the encode and the decode path
        // are loaded on this thread first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapFactory.decodeStream(new ByteArrayInputStream(png.toByteArray())).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /** Opens the intent's screen, then each screen it starts, until one starts no other. */
    private void follow(Intent intent) throws Exception {
        // At most ten hops, so screens that keep starting one another cannot loop forever; a null
        // from run ends the chain early.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            System.out.println("Opening " + type.getSimpleName());
            // setup takes the screen through create, start and resume until it is visible, and the
            // new screen goes on top of the deque.
            screens.push(Robolectric.buildActivity(type, intent).setup().get());
            // Forty quarters give a new screen up to ten seconds of app time to start the next
            // one.
            intent = run(40);
        }
        show();
    }

    /**
     * Lets the app run for up to the given quarters of a second of its time as the system would: the
     * services it starts run (and end once they stop themselves), new surfaces are given, and a screen
     * that finishes gives way to the one below with its result. Returns the screen it starts, or null.
     */
    private Intent run(int quarters) throws Exception {
        // Stops early once a screen start is waiting; peek leaves it queued for the return below.
        for (int i = 0; i < quarters && shadowOf(app).peekNextStartedActivity() == null; i++) {
            // Each step moves the main looper's clock on by 250 ms and runs what falls due. It
            // then sleeps 50 ms of real time so background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            // Drains every start request queued so far, in order, before looking for services that
            // stopped.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                startService(service);
            }
            // Because of &&, destroy runs only for a service that stopped itself; it returns the
            // controller itself, so the entry is then removed.
            services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
            Activity top = screens.peek();
            // Only the top screen's views get surfaces; a SurfaceView that appears later is caught
            // on a later step.
            giveSurfaces(top.getWindow().getDecorView());
            // A finishing screen below the top is dropped without passing on any result.
            screens.removeIf(screen -> screen != top && screen.isFinishing());
            // Finishing screens are popped from the top, but the last screen is always kept, so
            // peek never returns null.
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                Activity done = screens.pop();
                ShadowActivity below = shadowOf(screens.peek());
                ShadowActivity.IntentForResult asked = below.getNextStartedActivityForResult();
                // A result is passed only if the screen below asked for one with an intent that
                // filterEquals the finished screen's. That comparison covers action, data, type,
                // component and categories, but not extras.
                if (asked != null && asked.intent.filterEquals(done.getIntent())) {
                    below.receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                System.out.println("Back to " + screens.peek().getClass().getSimpleName());
            }
        }
        // This call consumes the start, so follow builds each screen only once.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Gives each new SurfaceView its surface, as the system does once it is shown. */
    private void giveSurfaces(View view) {
        if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callback list is copied first, so a callback that adds or removes callbacks
            // cannot disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            System.out.println("Starting " + name.substring(name.lastIndexOf('.') + 1));
            // create runs only on the first start of a service; later starts reuse its controller.
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, service);
        }
        // withIntent swaps in the new request before onStartCommand, which gets flags 0 and the
        // next start id.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /** Taps the view showing the text (or with that id), or the notification with that title, then follows. */
    private void tap(String text) throws Exception {
        System.out.println("Tapping " + text);
        // Windows are searched popup first, then dialog, then screen, so a text shown in a popup
        // wins over the same text beneath it.
        for (View root : windows()) {
            View view = find(root, text);
            if (view != null) {
                click(view);
                // Ten quarters, 2.5 seconds of app time, let the tap take effect; if no screen was
                // started, run returns null and follow just prints the current screen.
                follow(run(10));
                return;
            }
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (text.contentEquals(shadowOf(n).getContentTitle())) {
                // Sending the content intent does what tapping the notification would, and
                // whatever it starts is picked up by run.
                n.contentIntent.send();
                follow(run(10));
                return;
            }
        }
        throw new AssertionError("Nothing shows " + text);
    }

    /** The top screen's showing popup and dialog, then the screen. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The latest popup and dialog may belong to an earlier screen, so each counts only while
        // it is showing and tied to the top screen.
        if (popup != null && popup.isShowing() && onTop(popup.getContentView().getContext())) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && onTop(dialog.getContext())) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(screens.peek().getWindow().getDecorView());
        return roots;
    }

    private boolean onTop(Context context) {
        // Activity is itself a ContextWrapper, so unwrapping stops there instead of going past it;
        // a context that never reaches an Activity compares unequal.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == screens.peek();
    }

    /** Clicks the view, or its nearest parent that takes clicks or is a list's row; else touches it. */
    private static void click(View view) {
        for (View v = view; v != null; ) {
            // The first view from the target upward that has a click listener gets the click; for
            // example, a label inside a clickable row clicks the row.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            ViewParent parent = v.getParent();
            // A view whose parent is a list is clicked as that list's row at its position, so the
            // list's item listener runs.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        // When nothing in the chain takes clicks, a down and then an up are dispatched at the
        // view's centre in window coordinates. For example, an 80 by 40 view at (100, 200) is
        // touched at (140, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    private static View find(View view, String text) {
        // isShown also checks every ancestor, so a hidden branch is skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // A TextView matches when any one of its lines equals the text, so Play finds a view
        // showing Play and Now on two lines. A view with a resource id matches on the id's entry
        // name.
        if (view instanceof TextView && Arrays.asList(((TextView) view).getText().toString().split("\n")).contains(text)
                || view.getId() > 0 && text.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // Ids not found in the resources, such as generated ones, throw here; the name is then
            // null and never equals the text.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return null;
        }
    }

    /** Prints the texts of the top screen, its popup and dialog, and the notifications shown. */
    private void show() {
        System.out.println("Screen: " + screens.peek().getClass().getName());
        List<View> roots = windows();
        // Printed in reverse of windows(): the screen first, then its dialog, then its popup.
        for (int i = roots.size() - 1; i >= 0; i--) {
            printTexts(roots.get(i));
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification: " + shadowOf(n).getContentTitle() + " - " + shadowOf(n).getContentText());
        }
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped along with all their children, and empty texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
