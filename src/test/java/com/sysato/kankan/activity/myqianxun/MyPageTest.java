/*
 * Checks the history, favourites and news feed screens against rows written straight into
 * VideoDao. Each row is read by asking the adapter for a fresh view, so the asserts see the
 * adapter's current data rather than what happens to be on screen. TabsTesting supplies the
 * helpers for started intents, context menu actions, waiting and resource strings. An open
 * TabsTesting instance is kept only around the steps that use it, and try-with-resources closes
 * it. Times and counts are compared with the app's formatted resource strings, not literal text.
 */
package com.sysato.kankan.activity.myqianxun;

import static com.sysato.kankan.activity.TabsTesting.await;
import static com.sysato.kankan.activity.TabsTesting.contextAction;
import static com.sysato.kankan.activity.TabsTesting.findList;
import static com.sysato.kankan.activity.TabsTesting.nextStarted;
import static com.sysato.kankan.activity.TabsTesting.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.TabsTesting;
import com.sysato.kankan.activity.account.AccountUnLoginActivity;
import com.sysato.kankan.activity.detail.VideoDetailActivity;
import com.sysato.kankan.activity.player.PlayerActivity;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.layout.AccountTitleBar;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.view.item.FeedItemView;
import com.sysato.kankan.view.item.VideoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    @Test
    public void historyListsThePlayedVideosAndForgetsOne() {
        // 25 * 60000 ms is 25 minutes into episode 3 of the series.
        VideoDao.savePlayHistory("tv", 201, 3, "http://img.example/v/201.png", "Moon over Lotus Lake", "Episode 3",
                "site1", null, 25 * 60000, 0, 0);
        // 90 * 60000 ms is 90 minutes of the movie, which the row later shows as 1 hour 30.
        VideoDao.savePlayHistory("movie", 101, -1, "http://img.example/v/101.png", "Silent Harbor", null,
                "site1", null, 90 * 60000, 0, 0);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.data_list);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the order of the two rows. The movie's row is found from row 0's
        // title, and the series is the other row, 1 - movie.
        int movie = row(list, 0).titleText.getText().toString().equals("Silent Harbor") ? 0 : 1;
        assertEquals(string(R.string.play_record_movie_hour, 1, 30), row(list, movie).playTimeText.getText().toString());
        // The series row uses the episode title and whole minutes: "Episode 3" and 25.
        assertEquals(string(R.string.play_record_variety_minute, "Episode 3", 25),
                row(list, 1 - movie).playTimeText.getText().toString());

        // The series row's play button starts the player at video 201, episode 3, as saved.
        row(list, 1 - movie).playButton.performClick();
        Intent player = nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(201, player.getIntExtra("video_id", 0));
        assertEquals(3, player.getIntExtra("episode_id", 0));

        // Deleting the movie's record shows a toast, leaves one row and removes video 101 from the
        // DAO.
        contextAction(list, movie, R.string.del_play_record);
        assertEquals(string(R.string.play_record_del), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Moon over Lotus Lake", row(list, 0).titleText.getText().toString());
        assertFalse(VideoDao.hasPlayHistory(101));
    }

    @Test
    public void favouritesShowTheUpdatedMarkAndLetOneGo() throws Exception {
        // Saves the series with 30 episodes. markVideoUpdated is then called with 36, which flags
        // it as updated.
        VideoDao.saveVideo(video(201, "tv", "Moon over Lotus Lake", 30));
        VideoDao.saveVideo(video(101, "movie", "Silent Harbor", 0));
        VideoDao.markVideoUpdated(video(201, "tv", "Moon over Lotus Lake", 36));
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.data_list);
        AccountTitleBar tabs = favourites.findViewById(R.id.account_dock);
        // Tab label 1 counts the updated favourites, here the single flagged video.
        assertEquals("1", tabs.promoteLabels[1].getText().toString());
        // Three rows for two favourites: row 0 is the entry that opens AccountUnLoginActivity
        // below, and favourites start at row 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Moon over Lotus Lake", row(list, 1).titleText.getText().toString());
        assertEquals(View.VISIBLE, row(list, 1).updateIcon.getVisibility());
        assertEquals("Silent Harbor", row(list, 2).titleText.getText().toString());
        assertEquals(View.GONE, row(list, 2).updateIcon.getVisibility());

        // Removes the movie at row 2. The toast, the row count and the DAO all reflect the
        // removal.
        contextAction(list, 2, R.string.del_from_favorite);
        assertEquals(string(R.string.favorite_del_one), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(VideoDao.isVideoSubscribed(101));

        try (TabsTesting stand = new TabsTesting()) {
            shadowOf(list).performItemClick(1);
            Intent[] detail = new Intent[1];
            // opened drains started intents until one for VideoDetailActivity appears. The
            // one-element array carries that intent out of the lambda, which cannot assign to a
            // local.
            await(() -> (detail[0] = opened(VideoDetailActivity.class)) != null);
            assertEquals(201, detail[0].getIntExtra("video_id", 0));
        }
        // Opening the updated favourite clears its flag in the DAO, on its row and on the tab
        // label.
        assertFalse(VideoDao.hasUpdatedVideo(201));
        assertEquals(View.GONE, row(list, 1).updateIcon.getVisibility());
        assertEquals(View.GONE, tabs.promoteLabels[1].getVisibility());

        // Row 0 is not a favourite. Tapping it opens AccountUnLoginActivity.
        shadowOf(list).performItemClick(0);
        assertTrue(opened(AccountUnLoginActivity.class) != null);
    }

    @Test
    public void longPressOnTheSignInTipOffersNoFavourite() {
        VideoDao.saveVideo(video(101, "movie", "Silent Harbor", 0));
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.data_list);
        // Idling lets the list lay out its children, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        // Long-pressing the first row, which is not a favourite, leaves the adapter's data null.
        // The movie stays subscribed.
        list.showContextMenuForChild(list.getChildAt(0));
        assertEquals(null, favourites.adapter.data);
        assertTrue(VideoDao.isVideoSubscribed(101));
    }

    @Test
    public void theNewsFeedShowsUpdatedVideosByDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The shown days depend on the default time zone. UTC fixes them, and the finally block
        // puts the old zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try (TabsTesting stand = new TabsTesting()) {
            FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
            ListView rows = findList(feed.getWindow().getDecorView());
            // Waits for at least three rows, with the third already loaded rather than null.
            await(() -> rows.getAdapter().getCount() >= 3 && rows.getAdapter().getItem(2) != null);
            String[] contents = { "Cloud Kingdom season finale this weekend.",
                    "Sing for Tomorrow: the finalists are announced.", "Episode 36 of Moon over Lotus Lake is online." };
            String[] days = { "2024-06-05", "2024-05-30", "2024-05-29" };
            for (int i = 0; i < 3; i++) {
                FeedItemView item = (FeedItemView) rows.getAdapter().getView(i, null, rows);
                // Measures at an exact 480 px width and unbounded height, so the date header gets
                // a measured height to check.
                item.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                assertEquals(contents[i], item.titleView.getText().toString());
                assertEquals(days[i], item.dateItem.dateView.getText().toString());
                assertTrue(item.dateItem.getMeasuredHeight() > 0);
                // Only the first feed item is checked for its video title and its episode count of
                // 12.
                if (i == 0) {
                    assertEquals("Cloud Kingdom", item.videoTitleView.getText().toString());
                    assertEquals(string(R.string.episode_num, 12), item.durationView.getText().toString());
                }
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Takes started intents in order and drops those for other activities. It returns the first
     * one for the given type, or null once none are left. Dropped intents are lost to later calls.
     */
    private static Intent opened(Class<?> type) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static VideoInfo video(int id, String type, String title, int episodes) {
        VideoInfo v = new VideoInfo();
        v.id = id;
        v.videoType = type;
        v.title = title;
        v.episodeCount = episodes;
        v.imageUrl = "http://img.example/v/" + id + ".png";
        return v;
    }

    /**
     * Passes no convertView, so every call inflates a new row from the adapter's current data.
     */
    private static VideoItemView row(ListView list, int position) {
        return (VideoItemView) list.getAdapter().getView(position, null, list);
    }
}
