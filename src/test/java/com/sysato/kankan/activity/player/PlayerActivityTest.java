/*
 * Plays video 201 in PlayerActivity under Robolectric. Plain HTTP goes through a StandInServer set
 * as the JVM's proxy, and every source ShadowMediaPlayer prepares is recorded, in order, in
 * opened. Tests build intents through AppUtils the way the detail and history pages do, then open
 * a player with open or play. They drive it with clicks, touch events and lifecycle calls, and run
 * advances Robolectric's clock while the app's own threads catch up. Asserts compare opened
 * entries with URLs built by segment. Setup clears the app's static caches, and teardown destroys
 * any live player before the server stops.
 */
package com.sysato.kankan.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.ssdp.SsdpService;
import com.sysato.download.manager.DownloadManager;
import com.sysato.download.services.DownloadService;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoItemInfo;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.standin.CastDevice;
import com.sysato.kankan.standin.StandInServer;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.VideoSiteCache;

import java.io.IOException;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player against the stand-in back end, the stand-in native script library and Robolectric's media
 * player, which plays each 300 s segment on Robolectric's clock. The native library binds to one class
 * loader only, so every test that resolves scripts lives here, in one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /** Episode 2 of the series "Moon over Lotus Lake": nine segments of 300 s on each of three sites. */
    private static final int VIDEO = 201;
    /**
     * Episode id 1. Ids are one below the shown numbers, so id 11 is "Episode 12" and id 12 is
     * "Episode 13".
     */
    private static final int EPISODE = 1;

    private StandInServer server;
    /**
     * Filled by the media-info provider and read by run conditions. A copy-on-write list allows
     * that from any thread without locking.
     */
    private final List<DataSource> opened = new CopyOnWriteArrayList<>();
    /**
     * The last player built. open and stopServer destroy it, so no two players are live at once.
     */
    private ActivityController<PlayerActivity> controller;

    @Before
    public void startServer() throws Exception {
        // the app keeps its database and site cache in statics, which outlive a test
        VideoDao.clearPlayHistory();
        VideoInfoCache.clear();
        VideoSiteCache.clearCache();
        // Started fresh for each test. Its port number feeds the proxy properties.
        server = StandInServer.start(0);
        // With these properties, URL connections send every plain-HTTP host, such as
        // media.example, to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Every source gets 300000 ms of duration and a 10 ms preparation delay, so segments end
        // only when Robolectric's clock passes 300 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(300000, 10);
        });
    }

    @After
    public void stopServer() {
        // Skips players that a test has already finished and destroyed.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Runs last, after the player and proxy settings are gone.
        server.stop();
    }

    private static DataSource segment(String site, int index) {
        return segment(EPISODE, site, index);
    }

    private static DataSource segment(int episode, String site, int index) {
        return DataSource.toDataSource("http://media.example/" + VIDEO + "/" + episode + "/" + site + "/" + index + ".mp4");
    }

    /** A card with room on it, and downloads allowed off wifi. */
    private static Application allowDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The player tests set no wifi network, so the wifi-only setting is turned off.
        AppPrefs.setOnlyWifiDownload(app, false);
        return app;
    }

    /** Hands the download service the request the app sent it. */
    private static void runDownloadService(Application app) {
        // Pops the oldest recorded service intent and runs it on a fresh DownloadService.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private DataSource lastOpened() {
        // Call only once a source has been opened. On an empty list, get(-1) throws.
        return opened.get(opened.size() - 1);
    }

    /** The intent the detail page sends when an episode (or, with episode -1, a play source) is tapped. */
    private static Intent fromDetail(int episode, String site) throws Exception {
        // Fetches the video through the server, as the detail page would.
        VideoInfo video = ServiceClient.getInstance().getVideoInfo(VIDEO);
        // A bare activity is the caller. Its started intent is captured rather than run.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.startPlayerForEpisodeSite(detail, video, episode, site);
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Starts the player, gives it the surface the system would, taps away the first-run tips and lets it load. */
    private PlayerActivity open(Intent intent) {
        // Destroys the previous player first, so opening again never leaves two live players.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity player = controller.get();
        // Robolectric never creates the surface on its own. The player's callbacks on the first
        // child's fake holder get surfaceCreated only from this loop.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) player.surfaceContainer.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // With tips on, the last child of rootLayout is the tips overlay, and one click dismisses
        // it.
        if (AppPrefs.showTips) {
            player.rootLayout.getChildAt(player.rootLayout.getChildCount() - 1).performClick();
        }
        return player;
    }

    private PlayerActivity play(Intent intent) throws Exception {
        PlayerActivity player = open(intent);
        run(() -> playing(player));
        return player;
    }

    private static boolean playing(PlayerActivity player) {
        // Playing means playState 2, the loading page gone and the pause icon shown. Pausing is
        // checked against playState 3 and the play icon.
        return player.playState == 2 && player.loadingPage.getVisibility() == View.GONE
                && icon(player) == R.drawable.pause_btn;
    }

    private static int icon(PlayerActivity player) {
        // Compares icons by the resource id the drawable was created from.
        return shadowOf(player.playButton.getDrawable()).getCreatedFromResId();
    }

    /** Lets the app's threads work while Robolectric's clock moves on in 100 ms steps, until the condition holds. */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        // A 20 s real-time limit, separate from Robolectric's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each step moves Robolectric's clock 100 ms, runs due main-looper work, then sleeps 5
            // ms of real time so the app's threads can progress. Reaching 15 s of media takes
            // about 150 steps.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Drags the seek bar's thumb to the given second of the segment. */
    private static void drag(PlayerActivity player, int second) {
        View bar = player.seekBar;
        // Maps seconds to a pixel inside the padding. With width 500, padding 10 on each side and
        // max 300, second 100 gives 10 + 480 * 100 / 300 = 170. The float divisor keeps the
        // fraction.
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * second / (float) player.seekBar.getMax();
        // Presses at the bar's left edge, then moves and releases at x 10 and 20 ms later.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), 0);
        touch(bar, MotionEvent.ACTION_MOVE, x, 10);
        touch(bar, MotionEvent.ACTION_UP, x, 20);
    }

    private static void touch(View view, int action, float x, long after) {
        long now = SystemClock.uptimeMillis();
        // Events share the down time. Each has its own event time, and all are placed at the
        // view's vertical middle.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + after, action, x, view.getHeight() / 2f, 0));
    }

    /** The picture is at the given time, or has played on from it no longer than the clock has moved since. */
    private static void assertAt(PlayerActivity player, int expected, long since) {
        // Allows only forward play since the given moment. With expected 100000 and 40 ms elapsed,
        // the position must fall in 100000 to 100040.
        int position = player.playerController.getPosition();
        long played = SystemClock.uptimeMillis() - since;
        assertTrue(position + " after " + played + " ms", position >= expected && position <= expected + played);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheTappedEpisodeFromItsFirstSegmentThroughTheSiteScript() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));

        assertEquals("Moon over Lotus Lake Episode 2", player.videoNameView.getText().toString());
        assertEquals("Source: Standard", player.videoSiteView.getText().toString());
        assertEquals("Part 1 / 9", player.sectionView.getText().toString());
        assertEquals("05:00", player.durationView.getText().toString());
        // With no site given, the first source opened is segment 0 on "normal".
        assertEquals(segment("normal", 0), opened.get(0));
        // The source is opened with the play page as its Referer.
        assertEquals("http://videos.example/play/201", player.sourceHeaders.get("Referer"));

        // One click pauses and a second resumes.
        player.playButton.performClick();
        run(() -> player.playState == 3 && icon(player) == R.drawable.play_btn);
        player.playButton.performClick();
        run(() -> playing(player));
    }

    @Test
    public void pastTheFirstOrLastSegmentThePlayerGoesToThePreviousOrNextEpisodeOverTheMissingOne() throws Exception {
        // episode 12 (id 11) is missing
        PlayerActivity player = play(fromDetail(12, null));
        // Previous from the first segment goes back over the missing id 11 to id 10, segment 0.
        player.prevButton.performClick();
        run(() -> segment(10, "normal", 0).equals(lastOpened()) && playing(player));
        assertEquals("Moon over Lotus Lake Episode 11", player.videoNameView.getText().toString());

        // Eight clicks step from segment 0 to segment 8, the last of nine. index is a final copy
        // of n for the lambda.
        for (int n = 1; n < 9; n++) {
            int index = n;
            player.nextButton.performClick();
            run(() -> player.segmentIndex == index && playing(player));
        }
        // Next on the last segment goes forward over the missing episode to id 12.
        player.nextButton.performClick();
        run(() -> segment(12, "normal", 0).equals(lastOpened()) && playing(player));
        assertEquals("Moon over Lotus Lake Episode 13", player.videoNameView.getText().toString());
    }

    @Test
    public void aDownloadedEpisodePlaysFromItsFiles() throws Exception {
        Application app = allowDownloads();
        DownloadInfo download = DownloadManager.startDownload(app, ServiceClient.getInstance().getVideoInfo(VIDEO), EPISODE);
        runDownloadService(app);
        // The download must finish before the player opens, or the network source would be chosen.
        run(() -> download.status == 2);

        try {
            PlayerActivity player = play(fromDetail(EPISODE, null));
            // Segment 0 comes from the downloaded file, not the URL. Later segments follow the
            // same way.
            assertEquals(DataSource.toDataSource(download.localPath + "0.mp4"), opened.get(0));
            player.nextButton.performClick();
            run(() -> player.segmentIndex == 1 && playing(player));
            assertEquals(DataSource.toDataSource(download.localPath + "1.mp4"), lastOpened());
        } finally {
            // the download list is kept in a static, which outlives the test
            DownloadManager.removeDownload(download);
        }
    }

    @Test
    public void theEpisodeAndSitePickersPlayWhatIsPicked() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));
        player.episodeButton.performClick();
        ListView episodes = ((EpisodePanel) player.episodePopup.getContentView()).episodeList;
        // The picker lists 36 episodes.
        assertEquals(36, episodes.getCount());
        View fifth = episodes.getAdapter().getView(4, null, episodes);
        // Position 4 is episode id 4, shown as "Episode 5".
        episodes.performItemClick(fifth, 4, 4);
        run(() -> segment(4, "normal", 0).equals(lastOpened()) && playing(player));
        assertEquals("Moon over Lotus Lake Episode 5", player.videoNameView.getText().toString());

        player.sourceButton.performClick();
        // Child 1 of the site list is "high", as the next source opened shows.
        player.sitePopup.siteList.container.getChildAt(1).performClick();
        run(() -> segment(4, "high", 0).equals(lastOpened()) && playing(player));
        assertEquals("Source: High", player.videoSiteView.getText().toString());
    }

    @Test
    public void definitionFirstTurnsOnTheSoftDecoderOnceTheViewerAgrees() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));
        player.findViewById(R.id.definition_btn).performClick();
        // The first definition entry asks before it does anything.
        player.definitionPopup.content.container.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Definition first needs the soft decoder. Turn it on?", text(ask, R.id.dialog_title));
        // While the question is showing, playback is paused.
        run(() -> player.playState == 3);

        ask.findViewById(R.id.confirm).performClick();
        // currentPlayer is read by reflection. After the confirm it is an IjkMediaPlayerWrapper,
        // and the soft decoder setting is on.
        run(() -> playing(player) && "IjkMediaPlayerWrapper".equals(
                ReflectionHelpers.getField(player.playerController, "currentPlayer").getClass().getSimpleName()));
        assertTrue(AppPrefs.isEnableSoftDecoder(player));
    }

    @Test
    public void gesturesSeekAndPauseAndTheFansSetVolumeAndBrightness() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));
        View video = player.playerView;
        long t = SystemClock.uptimeMillis();
        // A 150 px swipe right within 50 ms seeks forward, to at least 15 s.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 250, 100, 0));
        run(() -> player.playerController.getPosition() >= 15000);

        t = SystemClock.uptimeMillis();
        // Two taps at the same spot 100 ms apart pause playback.
        for (long tap : new long[] {t, t + 100}) {
            video.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 150, 100, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 30, MotionEvent.ACTION_UP, 150, 100, 0));
        }
        run(() -> player.playState == 3);

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float brightness = player.getWindow().getAttributes().screenBrightness;
        // the first touch shows a fan, a touch below its middle then turns it down
        for (View fan : new View[] {player.volumeIndicator, player.brightnessIndicator}) {
            // The volume fan is touched 5 px from its right edge and the brightness fan 5 px from
            // its left.
            float x = fan == player.volumeIndicator ? fan.getWidth() - 5 : 5;
            // The first touch at the fan's middle shows it, and the second, 60 px lower, turns the
            // level down.
            for (float y : new float[] {fan.getHeight() / 2f, fan.getHeight() / 2f + 60}) {
                t = SystemClock.uptimeMillis();
                fan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                fan.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
                // Idling after each touch lets posted UI work apply the change before the next
                // touch.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < volume);
        assertTrue(player.getWindow().getAttributes().screenBrightness < brightness);
    }

    @Test
    public void aTapThatDriftsAFewPixelsTogglesTheControlsWithoutSeeking() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));
        int shown = player.controlLockButton.getVisibility();
        int before = player.playerController.getPosition();
        long t = SystemClock.uptimeMillis();
        player.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 100, 0));
        // A 20 px drift in 30 ms still counts as a tap. assertAt checks that the position has not
        // jumped.
        player.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 170, 100, 0));
        run(() -> player.controlLockButton.getVisibility() != shown);
        assertAt(player, before, t);
    }

    @Test
    public void aLockedScreenHidesTheControlsAndIgnoresKeysAndTheScaleCycles() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));
        player.controlLockButton.performClick();
        // Locking hides the control panel at once.
        assertEquals(View.GONE, player.controlPanel.getVisibility());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("The screen is locked: tap the lock to unlock it", ShadowToast.getTextOfLatestToast());
        // Back shows only the toast while locked, and no exit dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        player.controlLockButton.performClick();
        assertEquals(View.VISIBLE, player.controlPanel.getVisibility());

        int mode = player.screenMode;
        player.findViewById(R.id.screen_btn).performClick();
        // The mode cycles through three values, for example 2 to 0, and is saved as the last
        // display mode.
        assertEquals((mode + 1) % 3, player.screenMode);
        assertEquals(player.screenMode, AppPrefs.getLastDisplayMode(player));
    }

    @Test
    public void downloadingThePlayingEpisodeGoesOnFromTheDownload() throws Exception {
        Application app = allowDownloads();
        PlayerActivity player = play(fromDetail(EPISODE, null));
        // Downloading the playing episode adds it to downloads. Once the service has run, the
        // player switches to the local file for segment 0.
        player.downloadButton.performClick();
        DownloadInfo download = player.downloadInfo;
        try {
            assertEquals("Episode 2 added to downloads", ShadowToast.getTextOfLatestToast());
            runDownloadService(app);
            run(() -> DataSource.toDataSource(download.localPath + "0.mp4").equals(lastOpened()) && playing(player));
        } finally {
            // Removes the entry from the static download list, even when an assert fails.
            DownloadManager.removeDownload(download);
        }
    }

    @Test
    public void aSiteThatPlaysOnlyInItsWebPageOpensThePage() throws Exception {
        VideoInfo video = ServiceClient.getInstance().getVideoInfo(108);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // Video 108 with episode -1 and no site opens its page in the web view, not the player
        // view.
        AppUtils.startPlayerForEpisodeSite(detail, video, -1, null);
        PlayerActivity player = open(shadowOf(detail).getNextStartedActivity());
        run(() -> player.webView.getVisibility() == View.VISIBLE);
        assertEquals("http://videos.example/play/108", shadowOf(player.webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, player.playerView.getVisibility());
    }

    @Test
    public void leavingPausesAndComingBackResumesUnlessTheViewerHadPaused() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));
        // Leaving pauses and coming back resumes, when the viewer had not paused.
        controller.pause();
        run(() -> player.playState == 3);
        controller.resume();
        run(() -> playing(player));

        player.playButton.performClick();
        run(() -> player.playState == 3);
        // After the viewer's own pause, leaving and returning must leave it paused.
        controller.pause().resume();
        CountDownLatch handled = new CountDownLatch(1);
        // The handler runs messages in order, so once this runnable has run, everything queued
        // before it has run too. Only then is playState checked.
        player.playerHandler.post(handled::countDown);
        run(() -> handled.getCount() == 0);
        assertEquals(3, player.playState);
    }

    @Test
    public void nextAndPreviousStepThroughSegmentsAndAnEndedSegmentHandsOverToTheNext() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));

        player.nextButton.performClick();
        run(() -> player.segmentIndex == 1 && playing(player));
        assertEquals("Part 2 / 9", player.sectionView.getText().toString());
        assertEquals(segment("normal", 1), lastOpened());

        player.prevButton.performClick();
        run(() -> player.segmentIndex == 0 && playing(player));
        assertEquals("Part 1 / 9", player.sectionView.getText().toString());
        assertEquals(segment("normal", 0), lastOpened());

        // 300 s is one segment's length, so segment 0 ends and playback moves to segment 1.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(300));
        long ended = SystemClock.uptimeMillis();
        run(() -> player.segmentIndex == 1 && playing(player));
        assertEquals("Part 2 / 9", player.sectionView.getText().toString());
        assertEquals(segment("normal", 1), lastOpened());

        // leaving stores the time watched: one whole segment and what has played of the second
        controller.pause();
        int stored = VideoDao.getPlayHistory(VIDEO, EPISODE).status;
        // One whole segment, 300000 ms, plus at most the clock time since that segment ended.
        assertTrue(String.valueOf(stored), stored >= 300000 && stored <= 300000 + SystemClock.uptimeMillis() - ended);
    }

    @Test
    public void reopeningFromHistoryResumesWhereTheViewerLeft() throws Exception {
        PlayerActivity player = play(fromDetail(EPISODE, null));
        player.nextButton.performClick();
        run(() -> player.segmentIndex == 1 && playing(player));
        player.playButton.performClick();
        run(() -> player.playState == 3);
        // Drags to 100 s of segment 1, so the stored place is 300000 + 100000 = 400000.
        drag(player, 100);

        // back asks first; leaving stores the place
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Stop watching?", text(exit, R.id.dialog_title));
        exit.findViewById(R.id.confirm).performClick();
        assertTrue(player.isFinishing());
        VideoItemInfo history = VideoDao.getRecentPlayHistory().get(0);
        assertEquals(EPISODE, history.episode);
        // The site is stored in localPath, here "normal".
        assertEquals("normal", history.localPath);
        assertEquals(400000, history.status);

        // the history page, with nothing cached, reopens it on the same site: same segment, same place
        VideoInfoCache.clear();
        VideoSiteCache.clearCache();
        Activity historyPage = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.startPlayer(historyPage, history.videoId, history.episode, history.localPath);
        long since = SystemClock.uptimeMillis();
        PlayerActivity again = play(shadowOf(historyPage).getNextStartedActivity());
        assertEquals("Part 2 / 9", again.sectionView.getText().toString());
        assertEquals(segment("normal", 1), lastOpened());
        // Resumes 100 s into segment 1, allowing only for time played since the open.
        assertAt(again, 100000, since);

        // a play source tapped on the detail page: the last episode, its total time found in the other site's segments
        again.playButton.performClick();
        run(() -> again.playState == 3);
        // 200 s into segment 1. controller.pause stores that place before the next player opens.
        drag(again, 200);
        controller.pause();
        since = SystemClock.uptimeMillis();
        PlayerActivity high = play(fromDetail(-1, "high"));
        assertEquals("Source: High", high.videoSiteView.getText().toString());
        assertEquals("Moon over Lotus Lake Episode 2", high.videoNameView.getText().toString());
        assertEquals(segment("high", 1), lastOpened());
        // Segment 1 of "high" at 200000 ms, the place stored on "normal".
        assertAt(high, 200000, since);
    }

    @Test
    public void aSiteWhoseSegmentsWillNotOpenGivesWayToTheNextAndWhenNoneOpensTheViewerIsAsked() throws Exception {
        for (String site : new String[] {"normal", "high"}) {
            // Segment 0 of "normal" and "high" fails to open, so "super" is played instead.
            ShadowMediaPlayer.addException(segment(site, 0), new IOException("unreachable"));
        }
        PlayerActivity player = play(fromDetail(EPISODE, null));
        assertEquals("Source: Super", player.videoSiteView.getText().toString());
        assertEquals(segment("super", 0), opened.get(0));

        // The exceptions stay registered, so this time all three sites fail and the player asks
        // the viewer.
        ShadowMediaPlayer.addException(segment("super", 0), new IOException("unreachable"));
        PlayerActivity failing = open(fromDetail(EPISODE, null));
        run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This video could not be played", text(dialog, R.id.dialog_title));
        assertEquals("Try again", text(dialog, R.id.confirm));
        assertEquals("Other sources", text(dialog, R.id.cancel));
        assertEquals("Exit", text(dialog, R.id.big));
        // Exit finishes the player.
        dialog.findViewById(R.id.big).performClick();
        assertTrue(failing.isFinishing());
    }

    @Test
    public void castsThePlayingEpisodeToATvFoundOnTheNetwork() throws Exception {
        // Takes a free UDP port number, then closes the socket so discovery can bind that port
        // through ssdp.port.
        try (DatagramSocket free = new DatagramSocket(0)) {
            System.setProperty("ssdp.port", String.valueOf(free.getLocalPort()));
        }
        try (CastDevice tv = new CastDevice("Living room TV")) {
            PlayerActivity player = play(fromDetail(EPISODE, null));
            player.nextButton.performClick();
            run(() -> player.segmentIndex == 1 && playing(player));
            player.playButton.performClick();
            run(() -> player.playState == 3);
            // 65 s into segment 1, which is sent as offset 300 + 65 = 365.
            drag(player, 65);

            player.findViewById(R.id.project).performClick();
            ListView devices = player.projectPopup.contentView.projectList;
            // Waits for one listed device and for its responded flag, read by reflection, before
            // picking it.
            run(() -> devices.getCount() == 1
                    && (boolean) ReflectionHelpers.getField(SsdpService.getDevices()[0], "responded"));
            View item = devices.getAdapter().getView(0, null, devices);
            assertEquals("Living room TV", ((ProjectItemView) item).text.getText().toString());
            devices.performItemClick(item, 0, 0);
            // Casting finishes the player. The command the TV got is then read from it.
            run(() -> player.isFinishing());

            JSONObject command = new JSONObject(tv.commands().get(0));
            assertEquals("play", command.getString("type"));
            assertEquals(VIDEO, command.getInt("video_id"));
            assertEquals(EPISODE, command.getInt("episode_id"));
            assertEquals(365, command.getInt("offset"));
            assertEquals("normal", command.getString("source"));
            assertEquals("Playing on the device", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stops discovery and clears the port, even when an assert fails.
            SsdpService.stop();
            System.clearProperty("ssdp.port");
        }
    }
}
