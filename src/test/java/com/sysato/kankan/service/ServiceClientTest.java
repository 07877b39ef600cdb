/*
 * Runs the app's API client and its util tasks against a StandInServer started fresh for each
 * test. The JVM's HTTP proxy properties point at that server, so HTTP connections that honour them
 * reach it. The util tasks report back by broadcast: each test starts a task, then blocks in
 * result() until the receiver registered in setup has stored the broadcast for that action, and
 * reads its success and message_result extras. Other checks call ServiceClient directly. The
 * access token in AppPrefs is cleared before and after every test, so each test starts logged out
 * unless it logs in.
 */
package com.sysato.kankan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bravovio.testing.LocalServer;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.exception.ServerErrorException;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.sysato.kankan.service.types.ApiVideoResult;
import com.sysato.kankan.service.types.CloudFavourites;
import com.sysato.kankan.service.types.FeedbackList$FeedbackInfo;
import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.User;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSite;
import com.sysato.kankan.standin.StandInServer;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.util.DetailTagTasks;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.util.UpdateHelper;
import com.sysato.kankan.util.VideoSiteCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's API facade against the stand-in back end, mostly through the util tasks that call it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    /**
     * Each task's action is this prefix plus a short name; the filter and result() build the full
     * action the same way, so the two must stay in step.
     */
    private static final String ACTION = "com.sysato.kankan.intent.action.";
    /**
     * The receiver adds while result() streams over the list; a copy-on-write list keeps those
     * streams free of concurrent-modification failures.
     */
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();
    private final ServiceClient client = ServiceClient.getInstance();
    private Context context;
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        // Both properties are cleared in stopServer; otherwise later tests in the same JVM would
        // still route through a stopped server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Starting logged out is what callsNeedingAUserAreRefusedWithoutAToken relies on, and what
        // makes the wrong-password check see no token.
        AppPrefs.setAccessToken(null);
        context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        // Every action a test waits for must be listed here; an action missing from the filter
        // never reaches the list, and result() waits on it in vain.
        for (String a : new String[] { "login", "update_user_info", "get_video_info", "get_site_finish",
                "follow_one_user", "unfollow_one_user", "create_detail_tags", "up_detail_tags", "update_feedback" }) {
            filter.addAction(ACTION + a);
        }
        // Newer Android levels reject a receiver for app-defined actions that is registered
        // without an export flag.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    @After
    public void stopServer() {
        AppPrefs.setAccessToken(null);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Waits for the task's broadcast of this action and takes it. */
    private Intent result(String action) throws InterruptedException {
        // After the wait, the first matching intent is taken and removed, so a second wait for the
        // same action needs a new broadcast. For example, videoInfoAndThePlayScriptOfAnEpisode
        // waits for get_video_info twice. Without the removal, the second wait would return the
        // earlier success for 201 instead of the failure for 999.
        LocalServer.await(() -> broadcasts.stream().anyMatch(i -> i.getAction().equals(ACTION + action)));
        Intent intent = broadcasts.stream().filter(i -> i.getAction().equals(ACTION + action)).findFirst().get();
        broadcasts.remove(intent);
        return intent;
    }

    /**
     * The result is returned unchecked; the tests that only need a session ignore it and rely on
     * later assertions.
     */
    private Intent login(String email, String password) throws InterruptedException {
        AccountHelper.createLoginTask(context, email, password);
        return result("login");
    }

    @Test
    public void loginRefusesAWrongPasswordAndKeepsTheTokenLaterCallsCarry() throws Exception {
        Intent refused = login("demo@example.com", "demo");
        // The default passed to getBooleanExtra is the opposite of the expected value, so a
        // broadcast without the extra fails the assertion; the same pattern is used throughout.
        assertFalse(refused.getBooleanExtra("success", true));
        assertEquals("Wrong password", refused.getStringExtra("message_result"));
        // A refused login leaves the token that setup cleared still unset.
        assertNull(AccountHelper.getAccessToken(context));

        // quotes and backslashes of a password survive the passport's encoded data
        server.addUser("quote@example.com", "p\"a\\ss", "Quote");
        assertTrue(login("quote@example.com", "p\"a\\ss").getBooleanExtra("success", false));
        String token = AccountHelper.getAccessToken(context);
        assertNotNull(token);
        // The token that AccountHelper reports and the one in AppPrefs are the same value. The
        // profile call below returns the new user only if that token is sent with it.
        assertEquals(token, AppPrefs.accessToken);
        assertEquals("Quote", client.getUserProfile().user.nickname);
    }

    @Test
    public void profileUpdatePersists() throws Exception {
        login("demo@example.com", "demo1234");
        // The nickname mixes non-ASCII text and quotes; the values are checked by fetching the
        // profile again, not by reading the broadcast.
        AccountHelper.createUserPageTask(context, "小明 \"Ming\"", 2, 40, "http://img.example/me.png");
        assertTrue(result("update_user_info").getBooleanExtra("success", false));

        User user = client.getUserProfile().user;
        // 10001 is the demo account's id, and followsAndTagsPersist uses it as the follower.
        assertEquals("10001", user.id);
        assertEquals("小明 \"Ming\"", user.nickname);
        assertEquals(2, user.gender);
        assertEquals(40, user.age);
        assertEquals("http://img.example/me.png", user.imageUrl);
    }

    @Test
    public void searchAndVideoListsFilterTheCatalogue() throws Exception {
        SearchResult moon = client.search("moon", 0);
        // Three catalogue titles match, and each must contain the word regardless of case.
        assertEquals(3, moon.totalCount);
        for (SearchResult.SearchItem item : moon.items) {
            assertTrue(item.title, item.title.toLowerCase().contains("moon"));
        }
        // a word with more hits than a page: the second page goes on where the first stopped
        SearchResult first = client.search("a", 0);
        SearchResult second = client.search("a", 1);
        assertEquals(20, first.items.length);
        // Pages hold 20 items. With a totalCount of 27, for example, the second page must have
        // min(20, 7) = 7 items.
        assertEquals(Math.min(20, first.totalCount - 20), second.items.length);
        Set<String> titles = new HashSet<>();
        for (SearchResult.SearchItem item : first.items) {
            titles.add(item.title);
        }
        for (SearchResult.SearchItem item : second.items) {
            // Set.add returns false for a title already seen, so any title repeated from page one,
            // or within page two, fails here.
            assertTrue(item.title, titles.add(item.title));
        }

        // The second argument picks the order checked: 0 gives descending play count here, and 1
        // gives descending rating below. The -1 and null arguments are the same in both calls.
        ApiVideoResult mostPlayed = client.getVideoList("tv", 0, -1, -1, null, null, -1);
        assertEquals(12, mostPlayed.total);
        for (int i = 0; i < mostPlayed.videos.length; i++) {
            assertEquals("tv", mostPlayed.videos[i].videoType);
            // The i == 0 test short-circuits, so videos[-1] is never read.
            assertTrue(i == 0 || mostPlayed.videos[i - 1].playCount >= mostPlayed.videos[i].playCount);
        }
        ApiVideoResult topRated = client.getVideoList("movie", 1, -1, -1, null, null, -1);
        for (int i = 0; i < topRated.videos.length; i++) {
            assertEquals(VideoInfo.parseType("movie"), topRated.videos[i].type);
            assertTrue(i == 0 || topRated.videos[i - 1].rating >= topRated.videos[i].rating);
        }
    }

    @Test
    public void videoInfoAndThePlayScriptOfAnEpisode() throws Exception {
        // The cache is read as soon as the broadcast arrives, so this relies on the task storing
        // the fetched video before it broadcasts.
        TaskFactory.createFlagTask(context, 201, false);
        assertTrue(result("get_video_info").getBooleanExtra("success", false));
        VideoInfo video = VideoInfoCache.getVideo(201);
        assertEquals("Moon over Lotus Lake", video.title);
        assertEquals(VideoInfo.parseType("tv"), video.type);
        assertEquals("Park Min-jun", video.directors[0].name);
        assertEquals(36, video.episodeCount);

        // The second episode's id keys both the site load and the cache lookup, and it must appear
        // in the play script's media path.
        int episodeId = video.episodes[1].id;
        VideoSiteCache.loadSiteInBackground(context, video, episodeId, false);
        assertTrue(result("get_site_finish").getBooleanExtra("success", false));
        // The false flag matches the one passed to loadSiteInBackground; the lookup is keyed by
        // video, episode and that flag.
        VideoSite site = VideoSiteCache.getCachedSite(201, episodeId, false);
        assertEquals(3, site.sites.length);
        assertTrue(site.sites[0].script, site.sites[0].script.contains("http://media.example/201/" + episodeId + "/"));

        // a video the server does not have: the server's XML error, and the task reports failure
        ServerErrorException missing = assertThrows(ServerErrorException.class, () -> client.getVideoInfo(999));
        assertEquals("No video with id 999", missing.getMessage());
        TaskFactory.createFlagTask(context, 999, false);
        assertFalse(result("get_video_info").getBooleanExtra("success", true));
    }

    @Test
    public void followsAndTagsPersist() throws Exception {
        login("demo@example.com", "demo1234");
        AccountHelper.createFollowUserTask(context, "10004");
        assertTrue(result("follow_one_user").getBooleanExtra("success", false));
        assertTrue(follows("10001").contains("10004"));
        // The unfollow is started by createUserStringTask, and its result arrives as
        // unfollow_one_user.
        AccountHelper.createUserStringTask(context, "10004");
        assertTrue(result("unfollow_one_user").getBooleanExtra("success", false));
        assertFalse(follows("10001").contains("10004"));

        DetailTagTasks.createDetailTags(context, "Moody", 101);
        assertTrue(result("create_detail_tags").getBooleanExtra("success", false));
        DetailTagTasks.updateDetailTags(context, 101, 3);
        assertTrue(result("up_detail_tags").getBooleanExtra("success", false));
        // Both counts start at -1, so a tag missing from the result fails as -1 rather than
        // passing as a default.
        int moody = -1;
        int drama = -1;
        for (ApiTagsResult.ApiTags tag : client.getTags(101).tags) {
            // Moody is found by name because its id comes from the server; the tag upped at 198 is
            // found by id 3.
            moody = tag.name.equals("Moody") ? tag.count : moody;
            drama = tag.id == 3 ? tag.count : drama;
        }
        assertEquals(1, moody);
        assertEquals(1, drama);
    }

    private List<String> follows(String userId) throws Exception {
        List<String> ids = new ArrayList<>();
        // Only page 0 is read, so a follow listed beyond the first page would not be seen.
        for (ApiSocketIOUserInfo u : client.getFollows(userId, 0).users) {
            ids.add(u.id);
        }
        return ids;
    }

    @Test
    public void favouritesMergeAndFeedbackPersist() throws Exception {
        login("demo@example.com", "demo1234");
        client.mergeFavourites("[{\"video_id\":101,\"is_deleted\":0,\"updated_at\":100}]");
        client.mergeFavourites("[{\"video_id\":102,\"is_deleted\":0,\"updated_at\":100}]");
        // 101 is sent again with a later updated_at (200 after 100) and is_deleted 1. The merged
        // list keeps both videos in id order: 101 now has state 1, and 102 still has 0.
        CloudFavourites merged = client.mergeFavourites("[{\"video_id\":101,\"is_deleted\":1,\"updated_at\":200}]");
        assertEquals(2, merged.items.length);
        assertEquals(101, merged.items[0].videoId);
        assertEquals(1, merged.items[0].state);
        assertEquals(102, merged.items[1].videoId);
        assertEquals(0, merged.items[1].state);

        UpdateHelper.submitFeedback(context, 1, "Subtitles lag", "demo@example.com", null);
        // The broadcast is awaited only so the feedback has been sent before it is read back; its
        // success extra is not checked.
        result("update_feedback");
        FeedbackList$FeedbackInfo[] feedbacks = client.getFeedbacks(0).feedbacks;
        // Exactly one entry is expected, so the server started for this test must begin with no
        // feedback.
        assertEquals(1, feedbacks.length);
        assertEquals("Subtitles lag", feedbacks[0].content);
    }

    @Test
    public void callsNeedingAUserAreRefusedWithoutAToken() throws Exception {
        AccountHelper.createFollowUserTask(context, "10004");
        assertFalse(result("follow_one_user").getBooleanExtra("success", true));
        DetailTagTasks.createDetailTags(context, "Moody", 101);
        Intent tag = result("create_detail_tags");
        assertFalse(tag.getBooleanExtra("success", true));
        assertEquals("Please log in first", tag.getStringExtra("message_result"));

        // Without a token, the merge does not throw; it returns a result that is not successful
        // and carries code 401, and the profile call gives a null user.
        CloudFavourites favourites = client.mergeFavourites("[101]");
        assertFalse(favourites.isSuccess());
        assertEquals(401, favourites.code);
        assertNull(client.getUserProfile().user);
    }
}
