/*
 * Tests VideoDao's favourites and play history, and favourites sync through ServiceClient, against
 * a StandInServer reached via the JVM http proxy properties. Each test clears the stored videos
 * and play history first, because the database lives for the whole process. Favourites are checked
 * three ways: the subscribed flag, the listing used by the favourites page, and the content
 * provider. Sync is tested by logging in, seeding the cloud copy, making local changes, then
 * waiting for both sides to agree.
 */
package com.sysato.kankan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.bravovio.testing.LocalServer;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.CloudFavourites;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.standin.StandInServer;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.util.UpdateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        app = RuntimeEnvironment.getApplication();
        // The app keeps one database for the process, so it outlives each test's application.
        VideoDao.clearVideos();
        VideoDao.clearPlayHistory();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** The favourite as the favourites page lists it, or null. */
    private static VideoRecord listed(int videoId) {
        // Scans the untyped list, casting each entry, and returns the first record with the id.
        for (Object record : VideoDao.getSubscribedVideos()) {
            if (((VideoRecord) record).videoId == videoId) {
                return (VideoRecord) record;
            }
        }
        return null;
    }

    @Test
    public void aFavouriteIsSavedListedAndRemoved() throws Exception {
        VideoInfo show = TaskFactory.getVideoInfo(202);
        VideoDao.saveVideo(show);

        assertTrue(VideoDao.isVideoSubscribed(202));
        VideoRecord record = listed(202);
        assertEquals("The Tea Merchant", record.title);
        // The saved record holds episode 30 and takes its episodeTitle from episodes[0].
        assertEquals(30, record.episode);
        assertEquals(show.episodes[0].title, record.episodeTitle);
        // The content provider reads the same store and must see exactly one row for the id;
        // try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.sysato.kankan.videodataprovider/video_cloud"), null, "video_id=202", null, null)) {
            assertEquals(1, cursor.getCount());
        }

        // Logged out, a removed favourite stays as a deletion at time 0, so a cloud copy wins.
        VideoDao.markVideoDeleted(app, show);
        assertFalse(VideoDao.isVideoSubscribed(202));
        assertNull(listed(202));
        assertTrue(VideoDao.getSyncState().contains("{\"video_id\":202,\"is_deleted\":1,\"updated_at\":0}"));
        // Saving the show again restores the subscription.
        VideoDao.saveVideo(show);
        assertTrue(VideoDao.isVideoSubscribed(202));
    }

    @Test
    public void playHistoryKeepsOneRowPerVideoNewestFirst() throws Exception {
        VideoDao.savePlayHistory("tv", 203, 203002, "http://img.example/203.png", "Harbor Lights", "Episode 2",
                "normal", "Standard", 123000, 1, 23000);
        Thread.sleep(1100); // the play date counts in steps of 1024 ms
        VideoDao.savePlayHistory("movie", 107, -1, null, "The Glass Orchard", "", "high", "High", 5000, 0, 5000);

        // With -1 as the episode, the stored row for video 203 comes back whatever its episode;
        // note that localPath, status, lastPathIndex and finishBlock hold the "normal", 123000, 1
        // and 23000 arguments.
        VideoItemInfo history = VideoDao.getPlayHistory(203, -1);
        assertEquals(203002, history.episode);
        assertEquals("Harbor Lights", history.title);
        assertEquals("normal", history.localPath);
        assertEquals(123000, history.status);
        assertEquals(1, history.lastPathIndex);
        assertEquals(23000, history.finishBlock);
        ArrayList<VideoItemInfo> recent = VideoDao.getRecentPlayHistory();
        // Newest first: 107, saved after the sleep, is at index 0.
        assertEquals(107, recent.get(0).videoId);
        assertEquals(203, recent.get(1).videoId);

        // Saving again for 203 replaces its row: there are still two rows and the old episode is
        // gone, and the new episode title is stored while the title stays "Harbor Lights" even
        // though "Other title" was passed.
        VideoDao.savePlayHistory("tv", 203, 203003, null, "Other title", "Episode 3", "normal", "Standard", 0, 0, 0);
        assertEquals(2, VideoDao.getRecentPlayHistory().size());
        assertNull(VideoDao.getPlayHistory(203, 203002));
        history = VideoDao.getPlayHistory(203, 203003);
        assertEquals("Episode 3", history.episodeTitle);
        assertEquals("Harbor Lights", history.title);
    }

    @Test
    public void favouritesSyncWithTheCloudForALoggedInUser() throws Exception {
        AtomicBoolean loggedIn = new AtomicBoolean();
        // The login result comes only as a broadcast, so this receiver captures its success flag
        // for the wait below.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedIn.set(intent.getBooleanExtra("success", false));
            }
        }, new IntentFilter("com.sysato.kankan.intent.action.login"));
        AccountHelper.createLoginTask(app, "demo@example.com", "demo1234");
        LocalServer.await(loggedIn::get);
        // Another device of the same user added 201 and removed 203.
        ServiceClient.getInstance().mergeFavourites("[{\"video_id\":201,\"is_deleted\":0,\"updated_at\":1},"
                + "{\"video_id\":203,\"is_deleted\":1,\"updated_at\":2100000000}]");
        VideoDao.saveVideo(TaskFactory.getVideoInfo(102));
        VideoDao.saveVideo(TaskFactory.getVideoInfo(203));
        VideoInfo removed = TaskFactory.getVideoInfo(104);
        VideoDao.saveVideo(removed);
        // 104 is saved and then removed locally, so the cloud should end up holding it as deleted.
        VideoDao.markVideoDeleted(app, removed);

        UpdateHelper.syncFavourites(app);
        // Sync runs in the background, so the test polls until both cloud changes show locally.
        LocalServer.await(() -> VideoDao.isVideoSubscribed(201) && !VideoDao.isVideoSubscribed(203));
        assertTrue(VideoDao.isVideoSubscribed(102));
        assertEquals("Moon over Lotus Lake", listed(201).title);
        Map<Integer, Integer> cloud = new HashMap<>();
        // Merging an empty array is used here to read back the cloud's current list.
        for (CloudFavourites.CloudFavouriteItem item : ServiceClient.getInstance().mergeFavourites("[]").items) {
            cloud.put(item.videoId, item.state);
        }
        // Expected cloud state: 102 and 201 present (0), 104 and 203 deleted (1).
        assertEquals(Map.of(102, 0, 104, 1, 201, 0, 203, 1), cloud);
    }
}
