/*
 * Covers the square tab under Robolectric: the tile grid, per-square sub pages, search with
 * suggestions and history, the embedded web page and the shake screen. Each test gets a new
 * TabsTesting, and its After method closes whichever instance stand holds at the end.
 * SquareActivity.appResult and SearchCache are cleared first so results from an earlier test
 * cannot answer a load. Outages are made by stopping stand.server, and recovery by assigning a new
 * TabsTesting before retrying.
 */
package com.sysato.kankan.activity.square;

import static com.sysato.kankan.activity.TabsTesting.await;
import static com.sysato.kankan.activity.TabsTesting.nextStarted;
import static com.sysato.kankan.activity.TabsTesting.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravovio.AppConfig;
import com.bravovio.testing.LocalServer;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.TabsTesting;
import com.sysato.kankan.activity.detail.PeopleDetailActivity;
import com.sysato.kankan.activity.detail.VideoDetailActivity;
import com.sysato.kankan.cache.SearchCache;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.util.AppResultCache;
import com.sysato.kankan.view.AppGroupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    private TabsTesting stand;

    @Before
    public void standIn() {
        stand = new TabsTesting();
        // appResult is static and outlives activities, so it is reset before every test.
        SquareActivity.appResult = null;
        SearchCache.clearAll();
    }

    @After
    public void stop() {
        stand.close();
    }

    @Test
    public void theTilesAreTheServersSquaresAndOpenTheirPages() throws Exception {
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        AppGroupView tiles = square.findViewById(R.id.app_group);
        // The server's square list yields five tiles, and the loading view is hidden once they are
        // shown.
        await(() -> tiles.getChildCount() == 5);
        assertEquals(View.GONE, square.findViewById(R.id.app_loading).getVisibility());

        // Clicking the second tile's ad layer starts ShakeActivity.
        tiles.getChildAt(1).findViewById(R.id.ad_layer).performClick();
        assertEquals(ShakeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherSquaresLoadLeavesTheShownSquareAlone() throws Exception {
        // show_square selects which square the sub page shows. Square 3 has three tiles.
        Intent three = new Intent().putExtra("show_square", 3);
        SquareSubActivity sub = Robolectric.buildActivity(SquareSubActivity.class, three).setup().get();
        AppGroupView tiles = sub.findViewById(R.id.app_group);
        await(() -> tiles.getChildCount() == 3);
        int[] finished = new int[1];
        // Counts broadcasts of the sub-load-finished action.
        sub.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                finished[0]++;
            }
        }, new IntentFilter("com.sysato.kankan.intent.action.get_spp_sub_finish"));
        // Loading square 1's result must send the finished broadcast. The check below shows that a
        // new sub page for square 3 still has exactly three tiles.
        AppResultCache.createIndexedOtherCache(sub, 1);
        await(() -> finished[0] == 1);

        AppGroupView again = Robolectric.buildActivity(SquareSubActivity.class, three).setup().get().findViewById(R.id.app_group);
        await(() -> again.getChildCount() > 0);
        assertEquals(3, again.getChildCount());
    }

    @Test
    public void aSearchListsTheMatchesAndIsRemembered() throws Exception {
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        square.searchEdit.setText("Moon");
        square.findViewById(R.id.btn_search).performClick();
        ListView results = square.findViewById(R.id.search_result_list);
        // The search results arrive asynchronously, so the test polls itemCount.
        await(() -> square.searchAdapter.itemCount > 0);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < square.searchAdapter.itemCount; i++) {
            titles.add(((SearchResult.SearchItem) results.getAdapter().getItem(i)).title);
        }
        // The titles are sorted before comparing, so the assertion does not depend on the order
        // the server returns.
        titles.sort(null);
        assertEquals(Arrays.asList("Moon Rabbit Adventures", "Moon over Lotus Lake", "Paper Moon Rising"), titles);
        assertEquals(string(R.string.search_result_number, 3),
                ((TextView) square.findViewById(R.id.search_result_text)).getText().toString());
        assertEquals(View.VISIBLE, square.findViewById(R.id.search_container).getVisibility());
        // The keyword is saved at the front of the recent searches.
        assertEquals("Moon", UserDataStore.getRecentSearchKeywords()[0]);

        SquareActivity later = Robolectric.buildActivity(SquareActivity.class).setup().get();
        // A new activity's suggestions start from the history: the keyword, then the clear-history
        // item.
        assertEquals("Moon", later.suggestAdapter.getItem(0));
        assertTrue(later.suggestAdapter.isClearHistoryItem(1));
    }

    @Test
    public void failedLoadsOfferARetry() throws Exception {
        // The server is stopped before the activity is built, so the first tile load fails and
        // shows the error view.
        stand.server.stop();
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        View error = square.findViewById(R.id.app_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        // A new server is brought up before the click, so the retry succeeds and all five tiles
        // appear.
        stand = new TabsTesting();
        error.performClick();
        AppGroupView tiles = square.findViewById(R.id.app_group);
        await(() -> tiles.getChildCount() == 5);

        stand.server.stop();
        square.searchEdit.setText("Kites");
        square.findViewById(R.id.btn_search).performClick();
        ListView results = square.findViewById(R.id.search_result_list);
        // The test waits for the adapter's state to become 2 after the failed search, then builds
        // row 0 straight from the adapter and clicks it as the retry.
        await(() -> square.searchAdapter.state == 2);
        View retry = results.getAdapter().getView(0, null, results);
        stand = new TabsTesting();
        retry.performClick();
        await(() -> square.searchAdapter.itemCount == 1);
        assertEquals("City of Kites", ((SearchResult.SearchItem) results.getAdapter().getItem(0)).title);
    }

    @Test
    public void typingAPrefixSuggestsNames() throws Exception {
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        square.searchEdit.setText("Ro");
        // The test waits until there are more than three suggestions and row 1 is no longer the
        // clear-history item. At that point the prefix matches have replaced the history list.
        await(() -> square.suggestAdapter.getCount() > 3 && !square.suggestAdapter.isClearHistoryItem(1));
        assertEquals(Arrays.asList("Robo Pals", "Rocket Turtle", "Road Trip Diaries"),
                Arrays.asList(square.suggestAdapter.getItem(0), square.suggestAdapter.getItem(1), square.suggestAdapter.getItem(2)));
    }

    @Test
    public void searchingForAPersonOpensTheirPage() throws Exception {
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        square.searchEdit.setText("Chen Wei");
        square.findViewById(R.id.btn_search).performClick();
        Intent[] page = new Intent[1];
        // Assigning inside the lambda through an array keeps the intent that ended the wait.
        await(() -> (page[0] = nextStarted()) != null);

        assertEquals(PeopleDetailActivity.class.getName(), page[0].getComponent().getClassName());
        // The person's page receives the matching PeopleDetailInfo and a from_search flag, and the
        // search panel is hidden.
        PeopleDetailInfo person = page[0].getParcelableExtra("detail_people");
        assertEquals("Chen Wei", person.name);
        assertTrue(page[0].getBooleanExtra("from_search", false));
        assertEquals(View.GONE, square.findViewById(R.id.search_container).getVisibility());
    }

    @Test
    public void theWebPageCarriesTheTokenAndItsScriptClosesIt() throws Exception {
        // A static token is set for this test and reset in finally, so other tests see none.
        AppPrefs.accessToken = "token-1";
        try {
            Intent intent = new Intent().putExtra("show_web", "http://app.example/games/guess?access_token=old");
            SquareWebActivity web = Robolectric.buildActivity(SquareWebActivity.class, intent).setup().get();
            WebView view = web.findViewById(R.id.wbView);
            // The old access_token value is replaced with the current token, and the device udid
            // is appended.
            assertEquals("http://app.example/games/guess?access_token=token-1&udid=" + AppConfig.udid,
                    shadowOf(view).getLastLoadedUrl());

            Object bridge = shadowOf(view).getJavascriptInterface("activity");
            Method finish = bridge.getClass().getMethod("finish");
            // The page's script can reach only methods marked @JavascriptInterface, so finish is
            // checked for the annotation before being invoked through the "activity" bridge.
            assertTrue(finish.isAnnotationPresent(JavascriptInterface.class));
            finish.invoke(bridge);
            assertTrue(web.isFinishing());
        } finally {
            AppPrefs.accessToken = null;
        }
    }

    @Test
    public void shakingShowsARandomVideoThatOpensItsDetail() throws Exception {
        // Every media source gets a default MediaInfo, so the shake screen's player calls do not
        // fail under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // The server is stopped after setup, so the first shake request fails.
        stand.server.stop();
        shake.rightButton.performClick();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The main looper is advanced ten seconds so delayed steps run. The latest toast must then
        // be no_network, and no dialog may still be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(string(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        stand = new TabsTesting();
        shake.rightButton.performClick();
        await(() -> shake.videoInfoView.getVisibility() == View.VISIBLE);

        JSONObject video = null;
        // The fixture file is scanned for the video whose id matches the one shown, and its title
        // is compared with the title view.
        for (Object v : JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data/catalogue.json"))))
                .getJSONArray("videos")) {
            if (((JSONObject) v).getIntValue("id") == shake.videoInfo.id) {
                video = (JSONObject) v;
            }
        }
        assertEquals(video.getString("title"), shake.videoInfoView.titleView.getText().toString());

        shake.videoInfoView.performClick();
        Intent detail = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Clicking the info view opens the video's detail page, passing its id as video_id.
        assertEquals(shake.videoInfo.id, detail.getIntExtra("video_id", 0));
    }
}
