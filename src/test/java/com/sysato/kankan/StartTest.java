/*
 * Each test opens screens through open, which records their controllers so the After step can
 * pause, stop and destroy any not yet destroyed. follow takes the next screen start the app
 * queued, checks its class and builds it from that same intent, so its extras reach it. splash
 * moves the main looper's clock forward so delayed posts such as the splash timer run. find
 * matches only visible TextViews, and awaitText polls it because server content arrives on other
 * threads.
 */
package com.sysato.kankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.AppConfig;
import com.bravovio.testing.LocalServer;
import com.sysato.kankan.activity.BaseActivity2;
import com.sysato.kankan.activity.ChannelsActivity;
import com.sysato.kankan.activity.HomeActivity;
import com.sysato.kankan.activity.SkinChangeTipActivity;
import com.sysato.kankan.activity.ViewActivity;
import com.sysato.kankan.activity.detail.VideoDetailActivity;
import com.sysato.kankan.activity.more.MoreActivity;
import com.sysato.kankan.activity.myqianxun.DownloadActivity;
import com.sysato.kankan.activity.myqianxun.FeedActivity;
import com.sysato.kankan.activity.square.SquareActivity;
import com.sysato.kankan.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start from the launcher to the home screen, the dock tabs and the app's own links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built during the test, torn down in order at the end.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** Builds the screen the app started last, checking it is of the expected class. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Class<T> expected) {
        // getNextStartedActivity consumes the start, so each follow needs a start of its own.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    /**
     * idleFor advances the main looper clock by whole seconds and runs every message due in that
     * span; nothing waits in real time.
     */
    private static void splash(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static TextView text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        // The whole text must be equal, unlike a per-line match, and a hidden TextView is passed
        // over.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void awaitText(Activity activity, String text) throws InterruptedException {
        LocalServer.await(() -> text(activity, text) != null);
    }

    /** Taps the dock item of this tab (0 Home … 4 More) the way a person does. */
    private static void tapDock(BaseActivity2 activity, int tab) {
        ((ViewGroup) activity.dockBar).getChildAt(tab + 1).performClick();
    }

    private HomeActivity home() {
        // Skin type 0 is stored before Home opens.
        AppPrefs.setSkinType(app, 0);
        return open(HomeActivity.class, null);
    }

    @Test
    public void firstRunAsksForTheSkinThenShowsHomeFromTheServer() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        // With no skin stored, the skin tip comes after four seconds of looper time.
        splash(4);
        assertTrue(welcome.isFinishing());
        SkinChangeTipActivity tip = follow(SkinChangeTipActivity.class);

        ((View) text(tip, "Dark skin").getParent()).findViewById(R.id.select).performClick();
        tip.findViewById(R.id.comfirm).performClick();
        // Choosing dark and confirming stores skin type 1.
        assertEquals(1, AppPrefs.getSkinType(app));
        assertTrue(tip.isFinishing());

        HomeActivity home = follow(HomeActivity.class);
        awaitText(home, "Hot This Week");
        awaitText(home, "Moon over Lotus Lake");
        assertNotNull(text(home, "Top Rated Movies"));
        ViewGroup spots = home.findViewById(R.id.img_spot);
        // The four spots arrive with the server's data, so the count is polled.
        LocalServer.await(() -> spots.getChildCount() == 4);
        assertEquals(View.VISIBLE, spots.getVisibility());

        // The first banner names video 201.
        ViewGroup banners = home.findViewById(R.id.img_viewpager);
        // Pager children are told apart by id rather than by child order; the child whose id is 0
        // is the one clicked.
        View first = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getId() == 0) {
                first = banners.getChildAt(i);
            }
        }
        first.performClick();
        // The detail screen is started after the click returns, so the start is awaited before
        // follow consumes it.
        LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(201, follow(VideoDetailActivity.class).getIntent().getIntExtra("video_id", -1));
    }

    @Test
    public void backOnTheFirstSkinPageKeepsTheLightSkin() {
        SkinChangeTipActivity tip = open(SkinChangeTipActivity.class,
                new Intent(app, SkinChangeTipActivity.class).putExtra("is_first_skin", true));
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The preference is read with a default of -1, so the test fails if back leaves no skin
        // stored at all.
        assertEquals(0, com.bravovio.util.PreferenceUtils.getInt(app, "setting_skin_type", -1));
        assertTrue(tip.isFinishing());
        follow(HomeActivity.class);
    }

    @Test
    public void laterStartGoesHomeAfterThreeSecondsOfSplash() {
        AppPrefs.setSkinType(app, 1);
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        splash(2);
        // Nothing has started after two seconds; after four, the three-second splash is over and
        // Home has been started.
        assertNull(shadowOf(app).peekNextStartedActivity());
        splash(2);
        assertTrue(welcome.isFinishing());
        follow(HomeActivity.class);

        // Reopened over another screen, the splash shows its ad only and opens nothing.
        WelcomeActivity again = open(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class).putExtra("welcome_reopen", true));
        splash(4);
        assertTrue(again.isFinishing());
        // Home's start was consumed by follow above, so null here means the reopened splash
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineStartOpensTheDownloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // Every network is set disconnected; the broadcast and idle make the app's receiver
            // update AppConfig.networkAvailable before the splash opens.
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.networkAvailable);

        AppPrefs.setSkinType(app, 0);
        open(WelcomeActivity.class, null);
        splash(4);
        DownloadActivity downloads = follow(DownloadActivity.class);
        // The downloads screen is opened with show_download set to true.
        assertTrue(downloads.getIntent().getBooleanExtra("show_download", false));
        awaitText(downloads, "No downloads");
    }

    @Test
    public void homeTabFromChannels() throws Exception {
        AppPrefs.setSkinType(app, 0);
        tapDock(open(ChannelsActivity.class, null), 0);
        HomeActivity home = follow(HomeActivity.class);
        awaitText(home, "Hot This Week");
        awaitText(home, "Moon over Lotus Lake");

        // The tab already shown does nothing.
        tapDock(home, 0);
        assertFalse(home.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void channelsTabListsTheFirstChannel() throws Exception {
        HomeActivity home = home();
        tapDock(home, 1);
        // Switching tabs finishes the screen the tab was tapped on.
        assertTrue(home.isFinishing());
        ChannelsActivity channels = follow(ChannelsActivity.class);
        assertNotNull(text(channels, "Movies"));
        awaitText(channels, "Silent Harbor");
        awaitText(channels, "The Last Lantern");
    }

    @Test
    public void myTabReopensTheLastMyPage() throws Exception {
        AppPrefs.setLastChannel(app, 3); // the news page, as the My page stores it
        tapDock(home(), 2);
        FeedActivity news = follow(FeedActivity.class);
        awaitText(news, "Cloud Kingdom season finale this weekend.");
    }

    @Test
    public void squareTabShowsTheTiles() throws Exception {
        tapDock(home(), 3);
        SquareActivity square = follow(SquareActivity.class);
        ViewGroup tiles = square.findViewById(R.id.app_group);
        // The five tiles are built after the server replies, so the count is polled.
        LocalServer.await(() -> tiles.getChildCount() == 5);
    }

    @Test
    public void moreTabShowsTheSettings() throws Exception {
        tapDock(home(), 4);
        MoreActivity more = follow(MoreActivity.class);
        for (String row : new String[] {"Settings", "Choose a line", "Messages", "Check for updates", "About", "Exit"}) {
            assertNotNull(row, text(more, row));
        }
        // The current line's name is shown alongside the rows.
        assertNotNull(text(more, "Line 1 (main)"));
    }

    @Test
    public void aKankanLinkOpensTheVideoItNames() throws Exception {
        home();
        // ViewActivity receives the ACTION_VIEW link; the detail screen is started asynchronously,
        // hence the await.
        open(ViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("truecolor-kankan://videos/204")));
        LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        VideoDetailActivity detail = follow(VideoDetailActivity.class);
        awaitText(detail, "Palace of Whispers");
    }

    @Test
    public void aLinkWhileTheAppIsClosedOpensAfterTheStart() throws Exception {
        AppPrefs.setSkinType(app, 0);
        // Here the link arrives as an extra on the splash screen's intent rather than as the
        // intent's data.
        open(WelcomeActivity.class, new Intent(app, WelcomeActivity.class)
                .putExtra("push_message_url", "truecolor-kankan://videos/204"));
        splash(4);
        // Home comes first, and the detail screen for the link is started after it.
        follow(HomeActivity.class);
        LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(204, follow(VideoDetailActivity.class).getIntent().getIntExtra("video_id", -1));
    }

    @Test
    public void backOnADockScreenAsksBeforeLeavingTheApp() {
        HomeActivity home = home();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on a dock screen opens a dialog instead of finishing the screen.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "Exit Kankan?"));
        assertFalse(home.isFinishing());

        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(home.isFinishing());
        // opened holds only Home's controller here; it is destroyed by hand, and the After step
        // then skips it as already destroyed.
        opened.get(0).pause().stop().destroy();
        // Only the last broadcast sent is checked.
        assertEquals("com.sysato.kankan.intent.action.exit_app",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }
}
