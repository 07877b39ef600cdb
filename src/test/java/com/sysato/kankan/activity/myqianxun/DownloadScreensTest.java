/*
 * Drives the detail page, the episode picker and the download screens under Robolectric through
 * the Screens rule. A download request goes from DownloadManager, as a recorded started-service
 * intent, into a DownloadService that deliverToService builds by hand, and then out to files and
 * list rows. Robolectric only records services that the app starts and never runs them. So
 * deliverToService has to follow every step that queues, resumes or deletes a download, or the
 * matching status never changes. Each test begins on wifi with a mounted card and an empty
 * download list.
 */
package com.sysato.kankan.activity.myqianxun;

import static com.sysato.kankan.activity.Screens.animate;
import static com.sysato.kankan.activity.Screens.await;
import static com.sysato.kankan.activity.Screens.click;
import static com.sysato.kankan.activity.Screens.find;
import static com.sysato.kankan.activity.Screens.next;
import static com.sysato.kankan.activity.Screens.open;
import static com.sysato.kankan.activity.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sysato.download.manager.DownloadManager;
import com.sysato.download.services.DownloadService;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.Screens;
import com.sysato.kankan.activity.account.LoginActivity;
import com.sysato.kankan.activity.detail.VideoDetailActivity;
import com.sysato.kankan.activity.detail.cache.BtnsCacheActivity;
import com.sysato.kankan.activity.player.PlayerActivity;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.util.TaskFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Episodes picked on the detail page are downloaded from the stand-in and managed on the download screens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
    @Rule
    public final Screens screens = new Screens();
    /**
     * The Robolectric application, shared by setup, logIn and the DownloadManager calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onWifiWithACard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total, free and available blocks at the card root, so any free-space
        // check on external storage finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available wifi network. It is set both as the TYPE_WIFI entry and as the
        // active network, so code that asks either way sees wifi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // The broadcast, followed by idling the main looper, lets receivers the app has registered
        // see wifi before the test runs.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Drops service starts caused by setup, so the first getNextStartedService in a test
        // returns the request that test made.
        shadowOf(app).clearStartedServices();
    }

    /** The download list is kept in a static, which outlives a test; other tests leave theirs too. */
    @Before
    @After
    public void forgetDownloads() {
        // Iterates over a copy, so removing entries cannot disturb the walk over DownloadManager's
        // own list. The elements come back as Object and are cast to DownloadInfo.
        for (Object download : new ArrayList<Object>(DownloadManager.getDownloadList())) {
            DownloadManager.removeDownload((DownloadInfo) download);
        }
    }

    /**
     * Registers the account on screens.api and starts the login task. It returns only once
     * AccountHelper holds an access token, so the detail page sees a logged-in user when the login
     * result arrives.
     */
    private void logIn() throws Exception {
        screens.api.addUser("ann@example.com", "secret1", "Ann");
        AccountHelper.createLoginTask(app, "ann@example.com", "secret1");
        await(() -> AccountHelper.getAccessToken(app) != null);
    }

    /** Hands the next request DownloadManager sent to the download service. */
    private void deliverToService() {
        // Pops the oldest recorded service intent. It then runs it on a fresh DownloadService
        // through create and onStartCommand, with flags 0 and startId 1.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** A finished row; the size shown can still count a last progress report that came after the end. */
    private static boolean finished(String text) {
        // Only the prefix and suffix are checked. For example, "Finished 3.4MB (100.00%)" passes
        // whatever the size text in between.
        return text.startsWith("Finished ") && text.endsWith(" (100.00%)");
    }

    @Test
    public void anEpisodePickedAfterLoggingInIsDownloadedAndListed() throws Exception {
        // Opens video 201's detail page by its deep link.
        VideoDetailActivity detail = open("truecolor-kankan://videos/201");
        // While logged out, Download shows a dialog instead of the picker.
        click(detail.getWindow().getDecorView(), "Download");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Please log in to download videos"));
        // Confirming starts LoginActivity for a result, which the next line captures.
        ask.findViewById(R.id.confirm).performClick();
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        // Hands the captured intent back with RESULT_OK, as if LoginActivity had finished. The
        // detail page then goes on to the episode picker.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);

        BtnsCacheActivity picker = next();
        View root = picker.getWindow().getDecorView();
        // In the picker, the text right after "episode 11" is "Missing".
        assertEquals("Missing", texts(root).get(texts(root).indexOf("episode 11") + 1));
        View second = find(root, "episode 2");
        // Tapping episode 2 queues its download and disables that button.
        second.performClick();
        assertFalse(second.isEnabled());
        // The download titled "Episode 2" is stored under episode id 1.
        DownloadInfo download = DownloadManager.findDownloadInfo(201, 1);
        assertEquals("Episode 2", download.episodeTitle);
        // The queued request reaches the service only here, and the wait that follows needs it.
        deliverToService();
        await(() -> download.status == 2);
        for (int n = 0; n < download.blockNum; n++) {
            try (InputStream in = new URL("http://media.example/201/1/normal/" + n + ".mp4").openStream()) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(download.localPath, n + ".mp4").toPath()));
            }
        }

        // The picker's Downloads button opens DownloadActivity, whose texts are read next.
        click(root, "Downloads");
        List<String> listed = texts(Screens.<DownloadActivity>next());
        assertTrue(listed.containsAll(List.of("Moon over Lotus Lake", "Episode 2")));
        assertTrue(listed.stream().anyMatch(DownloadScreensTest::finished));

        // a movie is queued at once, without a picker
        View movie = Screens.<VideoDetailActivity>open("truecolor-kankan://videos/101").getWindow().getDecorView();
        click(movie, "Download");
        assertEquals("Added to downloads", ShadowToast.getTextOfLatestToast());
        assertFalse(find(movie, "Download").isEnabled());
        assertEquals("Silent Harbor", DownloadManager.findDownloadInfo(101, -1).title);
    }

    @Test
    public void theEpisodesScreenResumesDeletesAndPlaysEachDownload() throws Exception {
        // One download of video 201 is run to status 2.
        DownloadInfo finished = DownloadManager.startDownload(app, TaskFactory.getVideoInfo(201), 1);
        deliverToService();
        await(() -> finished.status == 2);
        // A second download, for episode id 4, is paused straight away.
        DownloadInfo paused = DownloadManager.startDownload(app, TaskFactory.getVideoInfo(201), 4);
        DownloadManager.pauseDownload(app, 201, 4);
        // paused before the service took it up
        shadowOf(app).clearStartedServices();

        // setup runs create, start and resume, so the list is filled before it is read.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertTrue(texts(downloads).containsAll(List.of("Moon over Lotus Lake", "2 episodes")));
        // downloads that other tests left are listed too
        int row = 1;
        while (!(downloads.downloadAdapter.getItem(row) instanceof DownloadInfo)
                || ((DownloadInfo) downloads.downloadAdapter.getItem(row)).videoId != 201) {
            row++;
        }
        // Taps the found row, with its position passed as the id too.
        downloads.listView.performItemClick(null, row, row);
        DownloadEpisodesActivity episodes = next();
        // "Paused 0B (0.00%)" shows that the paused download never fetched anything.
        assertTrue(texts(episodes).containsAll(List.of("Episode 2", "Episode 5", "Paused 0B (0.00%)")));
        assertTrue(texts(episodes).stream().anyMatch(DownloadScreensTest::finished));

        // Sets the download the context action applies to, as a long press would, before
        // onContextItemSelected acts on it.
        episodes.adapter.data = paused;
        // Item 11 on the paused download sends a new service request. Once that request is
        // delivered, the download reaches status 2.
        episodes.onContextItemSelected(new RoboMenuItem(11));
        deliverToService();
        await(() -> paused.status == 2);

        episodes.adapter.data = paused;
        // Item 14 asks for confirmation in a dialog before deleting.
        episodes.onContextItemSelected(new RoboMenuItem(14));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Delete the download of Moon over Lotus Lake Episode 5?"));
        confirm.findViewById(R.id.confirm).performClick();
        // The confirmed delete also goes through the service, so it must be delivered before the
        // row and folder go away.
        deliverToService();
        animate(() -> !texts(episodes).contains("Episode 5"));
        // Both the manager's entry and the download's folder are gone.
        assertNull(DownloadManager.findDownloadInfo(201, 4));
        assertFalse(new File(paused.localPath).exists());

        episodes.adapter.data = finished;
        // Item 9 on the finished download starts PlayerActivity with episode id 1 and site
        // "normal".
        episodes.onContextItemSelected(new RoboMenuItem(9));
        Intent play = shadowOf(episodes).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("episode_id", -1));
        assertEquals("normal", play.getStringExtra("site_type"));
    }
}
