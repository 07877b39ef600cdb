package com.sysato.kankan.activity.detail;

import static com.sysato.kankan.activity.Screens.animate;
import static com.sysato.kankan.activity.Screens.await;
import static com.sysato.kankan.activity.Screens.click;
import static com.sysato.kankan.activity.Screens.find;
import static com.sysato.kankan.activity.Screens.next;
import static com.sysato.kankan.activity.Screens.open;
import static com.sysato.kankan.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.Screens;
import com.sysato.kankan.activity.player.PlayerActivity;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoRecord;
import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.view.detail.TagAddView;
import com.sysato.kankan.view.item.DefaultSourceItemView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    /**
     * As a JUnit rule its setup and teardown run around every test; it also holds the api server
     * that logIn registers an account on.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void showsTheVideoAndPlaysItsSourceAndEpisodes() throws Exception {
        VideoDetailActivity detail = open("truecolor-kankan://videos/201");
        View root = detail.getWindow().getDecorView();
        // Waiting on the director line ensures the people data has arrived before the whole list
        // is checked.
        await(() -> texts(root).contains("Director: @imgPark Min-jun"));
        assertTrue(texts(root).containsAll(List.of("Moon over Lotus Lake", "2019", "Region: China", "36 episodes",
                "Genre: Romance History", "Director: @imgPark Min-jun", "Actors: @imgLi Na @imgWang Hao",
                "A scholar and a boatwoman meet on Lotus Lake.", "episode 21")));
        // Only the first page of episodes, ending at 21, is shown until the 22-36 range is picked.
        assertFalse(texts(root).contains("episode 22"));

        ViewGroup sources = detail.findViewById(R.id.source_container);
        // The video has exactly one source; clicking its background starts PlayerActivity with the
        // video id and site type.
        assertEquals(1, sources.getChildCount());
        ((DefaultSourceItemView) sources.getChildAt(0)).backgroundView.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(201, play.getIntExtra("video_id", 0));
        assertEquals("standin", play.getStringExtra("site_type"));

        // Picking 22-36 swaps in the later page; episode 23 then starts playback with episode_id
        // 22, one less than the shown number.
        click(root, "22-36");
        assertTrue(texts(root).contains("episode 36"));
        click(root, "episode 23");
        assertEquals(22, shadowOf(detail).getNextStartedActivity().getIntExtra("episode_id", -1));
    }

    @Test
    public void eachKindOfVideoShowsItsOwnFacts() throws Exception {
        VideoDetailActivity movieScreen = open("truecolor-kankan://videos/101");
        // The people list that marks the names arrives after the screen opens.
        await(() -> texts(movieScreen).contains("Director: @imgChen Wei"));
        List<String> movie = texts(movieScreen);
        assertTrue(movie.containsAll(List.of("2012", "Director: @imgChen Wei", "Actors: @imgLi Na @imgWang Hao")));
        // A movie shows no episode count, so no text ends in episodes.
        assertTrue(movie.stream().noneMatch(t -> t.endsWith("episodes")));

        // Read right after opening, without a wait: the host label with nothing after it, the
        // episode count and latest issue, and no year or actors.
        List<String> variety = texts(Screens.<VideoDetailActivity>open("truecolor-kankan://videos/401"));
        assertTrue(variety.containsAll(List.of("Host: ", "12 episodes", "Issue 12")));
        assertTrue(variety.stream().noneMatch(t -> t.equals("2023") || t.startsWith("Actors")));

        VideoDetailActivity sportScreen = open("truecolor-kankan://videos/501");
        await(() -> texts(sportScreen).contains("Athletes: @imgGao Feng"));
        List<String> sport = texts(sportScreen);
        assertTrue(sport.contains("Athletes: @imgGao Feng"));
        assertTrue(sport.stream().noneMatch(t -> t.startsWith("Director")));
    }

    @Test
    public void aLinkToAnUnknownVideoOpensNothing() throws Exception {
        // tap follows the link without expecting a screen; the wait is for a dialog that was shown
        // and then dismissed, after which no activity may have been started.
        Screens.tap("truecolor-kankan://videos/999");
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void favouriteIsStoredAndRemoved() throws Exception {
        View root = Screens.<VideoDetailActivity>open("truecolor-kankan://videos/101").getWindow().getDecorView();
        // Favourite stores the video and its title in VideoDao and the button turns to
        // Unfavourite; clicking that removes it and Favourite returns.
        click(root, "Favourite");
        assertTrue(VideoDao.isVideoSubscribed(101));
        assertEquals("Silent Harbor", ((VideoRecord) VideoDao.getSubscribedVideos().get(0)).title);
        click(root, "Unfavourite");
        assertFalse(VideoDao.isVideoSubscribed(101));
        assertTrue(find(root, "Favourite") != null);
    }

    @Test
    public void scoringSendsTheScoreOnce() throws Exception {
        View root = Screens.<VideoDetailActivity>open("truecolor-kankan://videos/101").getWindow().getDecorView();
        click(root, "Rate");
        await(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        // The 4-star entry is clicked inside the dialog's own window, not the screen's.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4 stars - Good");
        await(() -> "Thanks for rating".equals(ShadowToast.getTextOfLatestToast()));

        // A second rating is refused with a toast, so the score is sent only once.
        click(root, "Rate");
        await(() -> "You have already rated this video".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the app's login task as a new user of the stand-in. */
    private void logIn() throws Exception {
        // The account must exist on the rule's API server before the login task runs against it.
        screens.api.addUser("ann@example.com", "secret1", "Ann");
        Application app = RuntimeEnvironment.getApplication();
        AccountHelper.createLoginTask(app, "ann@example.com", "secret1");
        // The login task runs asynchronously; a non-null access token marks it finished.
        await(() -> AccountHelper.getAccessToken(app) != null);
    }

    @Test
    public void aNewTagIsSentAndShownButNotTwiceNorLoggedOut() throws Exception {
        VideoDetailActivity detail = open("truecolor-kankan://videos/101");
        TagAddView add = detail.detailTagView.tagsView.tagAddView;
        add.tagAdd.performClick();
        add.tagInput.setText("Seaside");
        add.tagOk.performClick();
        // The refused tag stays in the input, so the same click after logIn sends it.
        await(() -> "Please log in first".equals(ShadowToast.getTextOfLatestToast()));

        logIn();
        add.tagOk.performClick();
        View root = detail.getWindow().getDecorView();
        await(() -> find(root, "Seaside") != null);

        add.tagInput.setText("Drama");
        // Drama is expected to be a tag the video already has, so adding it again is refused.
        add.tagOk.performClick();
        await(() -> "This video already has the tag Drama".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePlotsPageShowsThePlotsPageByPage() throws Exception {
        VideoDetailActivity detail = open("truecolor-kankan://videos/201");
        click(detail.getWindow().getDecorView(), "Plots");
        // Plots arrive asynchronously on the started page, hence the wait.
        View root = Screens.<EpisodeDetailActivity>next().getWindow().getDecorView();
        await(() -> find(root, "The scholar misses the last ferry.") != null);
        assertTrue(texts(root).containsAll(List.of("Episode 1", "Episode 2", "A storm keeps everyone at the inn.")));

        // Picking 31-36 replaces the first page, so Episode 1 must be gone.
        click(root, "31-36");
        await(() -> find(root, "Episode 31") != null);
        assertNull(find(root, "Episode 1"));
    }

    @Test
    public void theDoubanReviewsListShowsTheReviews() throws Exception {
        VideoDetailActivity detail = open("truecolor-kankan://videos/201");
        // The reviews link text carries the review count.
        click(detail.getWindow().getDecorView(), "2 reviews");
        View root = Screens.<DoubanListActivity>next().getWindow().getDecorView();
        await(() -> find(root, "Lovely first half") != null);
        assertTrue(texts(root).containsAll(List.of("lake_walker", "Rating: 4", "The ferry episodes are the best.",
                "drama_diary", "Worth every episode")));
    }

    @Test
    public void aPersonsPageShowsThePersonAndCountsAFlowerADay() throws Exception {
        logIn();
        VideoDetailActivity detail = open("truecolor-kankan://videos/201");
        TextView director = find(detail.getWindow().getDecorView(), "Director: @imgPark Min-jun");
        ((Spanned) director.getText()).getSpans(0, director.length(), URLSpan.class)[0].onClick(director);
        // The first started activity is dropped; the person page is the one after it.
        next();
        View root = Screens.<PeopleDetailActivity>next().getWindow().getDecorView();
        List<String> texts = texts(root);
        // 51 is the count the flower button shows; the info text must name the occupation and
        // contain no null, and no Weibo row appears.
        assertTrue(texts.containsAll(List.of("Park Min-jun", "51")));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Name: Park Min-jun\n") && t.contains("Occupation: Director")
                && !t.contains("null")));
        assertNull(find(root, "Weibo"));

        // One flower raises the count from 51 to 52 once the animation has run; a second flower
        // the same day is refused and the count stays at 52.
        click(root, "51");
        animate(() -> find(root, "52") != null);
        click(root, "52");
        await(() -> "You have already sent a flower today".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find(root, "52") != null);
    }
}
