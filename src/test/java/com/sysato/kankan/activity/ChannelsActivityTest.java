/*
 * Drives the channel screen opened by a toplist link through several cases: the default, top-rated
 * and popular orders, paging on scroll, the year, region and genre filter popup, and what a row
 * and its play button open. The rule serves a catalogue that moreMovies extends.
 * forgetEarlierListsAndFilters resets the video cache and ChannelsActivity's static filter state
 * before each test, so one test's choices do not carry into the next. titles reads the adapter of
 * the channel list currently shown, and list sizes in the tests count videos only.
 */
package com.sysato.kankan.activity;

import static com.sysato.kankan.activity.Screens.await;
import static com.sysato.kankan.activity.Screens.click;
import static com.sysato.kankan.activity.Screens.find;
import static com.sysato.kankan.activity.Screens.next;
import static com.sysato.kankan.activity.Screens.open;
import static com.sysato.kankan.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysato.kankan.activity.detail.VideoDetailActivity;
import com.sysato.kankan.activity.player.PlayerActivity;
import com.sysato.kankan.cache.VideoCache;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.standin.StandInServer;
import com.sysato.kankan.view.item.VideoListItemView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {
    /** The catalogue with 15 more old movies, so that the movie channel has a second page of 20. */
    @Rule
    public final Screens screens = new Screens(moreMovies());

    /**
     * Reads the default catalogue, appends fifteen movies and writes the result to a temp file
     * that is deleted when the JVM exits; the rule hands that file to the server.
     */
    private static File moreMovies() {
        try {
            JSONObject data = JSON.parseObject(Files.readString(Path.of(StandInServer.DEFAULT_DATA)));
            JSONArray videos = data.getJSONArray("videos");
            // Ids 120 through 134. All other fields are fixed, so the added movies differ only in
            // id and title.
            for (int id = 120; id < 135; id++) {
                // The JSON parser accepts the unquoted keys and single-quoted strings used in this
                // literal.
                videos.add(JSON.parseObject("{id:" + id + ",type:'movie',title:'Old Reel " + id + "',image:'http://img.example/covers/101.png',year:2000,area:6,"
                        + "score:5,votes:10,plays:1000,dur:5400,tags:[12],dir:[],act:[],wri:[],desc:'An old reel.'}"));
            }
            File file = File.createTempFile("catalogue", ".json");
            file.deleteOnExit();
            Files.writeString(file.toPath(), data.toJSONString());
            return file;
        } catch (IOException e) {
            // Rethrown unchecked because this runs from a field initialiser, and the class's
            // implicit constructor declares no checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void forgetEarlierListsAndFilters() {
        VideoCache.clearAll();
        // -1 and null clear the saved filter; the three filter indexes go back to 0, so every test
        // opens with the same filter choice.
        ChannelsActivity.savedFilterIndex = -1;
        ChannelsActivity.savedYear = null;
        ChannelsActivity.savedArea = null;
        ChannelsActivity.filterTagIndex = ChannelsActivity.filterYearIndex = ChannelsActivity.filterAreaIndex = 0;
    }

    static List<String> titles(ChannelsActivity channels) {
        // Any adapter item that is not a VideoInfo is skipped, so the returned list holds only
        // video titles, in adapter order.
        ListAdapter adapter = channels.channelLists[channels.currentIndex].videoListView.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof VideoInfo) {
                out.add(((VideoInfo) adapter.getItem(i)).title);
            }
        }
        return out;
    }

    @Test
    public void listsAChannelsVideosInTheChosenOrder() throws Exception {
        ChannelsActivity channels = open("truecolor-kankan://toplist/movie/2");
        View root = channels.getWindow().getDecorView();
        // Twenty rows mean the first page has loaded; the order check then compares the leading
        // titles with the server's default ordering for this link.
        await(() -> titles(channels).size() == 20);
        assertEquals(List.of("Falling Starlight", "Northern Signal", "The Glass Orchard"), titles(channels).subList(0, 3));
        assertTrue(texts(root).containsAll(List.of("Falling Starlight", "6.4", "Northern Signal", "8.9")));

        // click finds the text anywhere under the decor view and clicks its nearest ancestor that
        // has a listener; each order change reloads the list, hence the wait for 20 rows again.
        click(root, "Top rated");
        await(() -> titles(channels).size() == 20);
        assertEquals(List.of("The Last Lantern", "City of Kites", "Northern Signal", "Paper Moon Rising"),
                titles(channels).subList(0, 4));
        click(root, "Popular");
        await(() -> titles(channels).size() == 20);
        assertEquals(List.of("The Last Lantern", "City of Kites", "Northern Signal", "Silent Harbor"),
                titles(channels).subList(0, 4));
        assertTrue(texts(root).contains("1530000 plays"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        ChannelsActivity channels = open("truecolor-kankan://toplist/movie/2");
        await(() -> titles(channels).size() == 20);
        ListView list = channels.channelLists[channels.currentIndex].videoListView;
        // Selecting the last of the 20 rows brings the list to its end, which must load the next
        // page; 27 rows mean seven more arrived, and the last of them is one of the added movies.
        list.setSelection(19);
        await(() -> titles(channels).size() == 27);
        assertEquals("Old Reel 120", titles(channels).get(26));
    }

    @Test
    public void theFilterPopupFiltersByYearRegionAndGenre() throws Exception {
        ChannelsActivity channels = open("truecolor-kankan://toplist/movie/2");
        await(() -> titles(channels).size() == 20);
        // The popup exists only after this click, so the wait checks that it is non-null and that
        // its year option is shown before reading its content view.
        channels.channelOrderBar.filterButton.performClick();
        await(() -> channels.filterPopup != null && find(channels.filterPopup.getContentView(), "2015") != null);
        View popup = channels.filterPopup.getContentView();
        // Each choice narrows the list further, first genre, then region, then year, and each wait
        // compares the whole title list in order.
        click(popup, "Drama");
        await(() -> titles(channels).equals(
                List.of("The Glass Orchard", "Paper Moon Rising", "The Last Lantern", "Silent Harbor")));
        click(popup, "China");
        await(() -> titles(channels).equals(List.of("The Last Lantern", "Silent Harbor")));
        click(popup, "2015");
        await(() -> titles(channels).equals(List.of("The Last Lantern")));
    }

    @Test
    public void aRowOpensTheDetailPageAndItsButtonPlays() throws Exception {
        ChannelsActivity channels = open("truecolor-kankan://toplist/movie/2");
        await(() -> titles(channels).size() == 20);
        ListView list = channels.channelLists[channels.currentIndex].videoListView;
        // Position 1 holds the second title of the default order, which the detail page is then
        // expected to show.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = next();
        assertEquals(VideoDetailActivity.class, detail.getClass());
        await(() -> texts(detail).containsAll(
                List.of("Northern Signal", "A radio operator in the Arctic hears a message from next week.")));

        ((VideoListItemView) list.getChildAt(0)).playButton.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The play button starts PlayerActivity on the application; the test waits until that
        // start is recorded, then checks the video id it carries.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(111, play.getIntExtra("video_id", 0));
    }
}
