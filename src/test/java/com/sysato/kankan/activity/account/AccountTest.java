/*
 * Covers the account screens against a StandInServer that has one registered user. The tests cover
 * password login and the logged-in tab, a refused password, the VIP mark, nickname editing,
 * following another user, and the activity feed. Before each test, newProcess resets the static
 * state a fresh app start would not have; then the server starts and the JVM's HTTP proxy is
 * pointed at it. logIn goes through the logged-out tab and waits for the post-login profile fetch;
 * tests then build the next screen from the intent it returns. get reads the server's own record
 * to confirm what the app sent.
 */
package com.sysato.kankan.activity.account;

import static com.sysato.kankan.activity.Screens.await;
import static com.sysato.kankan.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bravovio.testing.LocalServer;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.Kankan;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.detail.VideoDetailActivity;
import com.sysato.kankan.cache.FollowFeedCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.standin.StandInServer;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.view.user.EditProfileText;
import com.sysato.kankan.view.user.FeedScoreView;
import com.sysato.kankan.view.user.UserLoginView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Plain http, so a URL opened on it goes through the proxy properties to the local server.
     */
    static final String API = "http://videos.example/video_kankan_tags/v2/api/";
    StandInServer api;

    @Before
    public void startServer() {
        // State is reset before the server starts, so no VIP or feed state from an earlier test is
        // visible.
        newProcess();
        api = StandInServer.start(0);
        api.addUser("tester@example.com", "secret99", "Tester");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        api.stop();
    }

    /** What a fresh start of the app holds in memory: the profile (and VIP state) not fetched yet, no feed of the tester's. */
    static void newProcess() {
        // Zero means no profile has been fetched yet; logIn and several tests wait for it to
        // become non-zero.
        Kankan.vipCheckTime = 0;
        Kankan.vipDuration = 0;
        // 10006 is the id the header shows for the registered user after login.
        FollowFeedCache.clear("10006");
    }

    /** Types the email and password on the logged-out account tab and taps login; returns the screen opened next. */
    static Intent logIn(String email, String password) throws InterruptedException {
        ActivityController<AccountUnLoginActivity> tab = Robolectric.buildActivity(AccountUnLoginActivity.class).setup();
        AccountUnLoginActivity screen = tab.get();
        screen.unLoginView.userNameEdit.setText(email);
        screen.unLoginView.pwdEdit.setText(password);
        screen.loginButton.performClick();
        LocalServer.await(() -> Kankan.vipCheckTime != 0); // the profile fetched after the login is in
        // A successful login finishes the logged-out tab and starts the next screen; the tab is
        // destroyed only after that started intent has been taken.
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        tab.destroy();
        return next;
    }

    static UserLoginView header(ListView list) {
        // Child 0 of these lists is the user header.
        return (UserLoginView) list.getChildAt(0);
    }

    /** The texts of every row of the list, each drawn by the list's adapter. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Calling getView with no view to reuse builds each row fresh, so rows that are off
            // screen are read too.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    static String get(String url) throws Exception {
        // The URLs passed here are plain http, so this request also goes through the proxy to the
        // local server.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void logsInWithEmailAndPasswordAndTheAccountTabShowsTheUser() throws Exception {
        Intent next = logIn("tester@example.com", "secret99");
        // After login, the logged-out tab hands over to AccountLoginActivity.
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());

        AccountLoginActivity tab = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get();
        UserLoginView header = header(tab.findViewById(R.id.list));
        assertEquals("Tester", header.nameText.getText().toString());
        assertEquals("(10006)", header.qxidText.getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        AccountUnLoginActivity screen = Robolectric.buildActivity(AccountUnLoginActivity.class).setup().get();
        screen.unLoginView.userNameEdit.setText("tester@example.com");
        screen.unLoginView.pwdEdit.setText("secret98");
        screen.loginButton.performClick();
        // The refusal arrives as a toast carrying the server's message, so the test waits for the
        // first toast rather than for a screen change.
        LocalServer.await(() -> ShadowToast.shownToastCount() == 1);

        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused login leaves no access token stored.
        assertNull(AccountHelper.getAccessToken(screen));
    }

    @Test
    public void vipIsShownOnlyOnceTheServerMadeTheUserVip() throws Exception {
        Intent next = logIn("tester@example.com", "secret99");
        // Resetting vipCheckTime makes the wait below see the fetch made by the newly built
        // screen, not the one left over from logIn.
        newProcess();
        ListView list = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get().findViewById(R.id.list);
        LocalServer.await(() -> Kankan.vipCheckTime != 0);
        // Index 2 is the right-hand compound drawable of the name; none is set while the user is
        // not VIP.
        assertNull(header(list).nameText.getCompoundDrawables()[2]);

        // The server marks the user VIP with the value 3600; the next screen's own profile fetch
        // must then set the drawable.
        api.setVip("tester@example.com", 3600);
        newProcess();
        ListView again = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get().findViewById(R.id.list);
        LocalServer.await(() -> header(again).nameText.getCompoundDrawables()[2] != null);
    }

    /** Taps the nickname row, types the name in the editor and taps finish; the result goes back to the profile. */
    static EditNicknameActivity editNickname(EditProfileActivity profile, String name) {
        profile.findViewById(R.id.edit_nickname).performClick();
        // The profile starts the editor for a result, and the test builds the editor from that
        // intent. If the editor finishes, its result is delivered back to the profile by hand,
        // because Robolectric does not connect the two activities.
        ShadowActivity.IntentForResult editor = shadowOf(profile).getNextStartedActivityForResult();
        EditNicknameActivity screen = Robolectric.buildActivity(EditNicknameActivity.class, editor.intent).setup().get();
        ((EditText) screen.findViewById(R.id.nickname)).setText(name);
        screen.rightButton.performClick();
        // A refused name keeps the editor open, so no result is delivered and callers can check
        // isFinishing on the returned screen.
        if (screen.isFinishing()) {
            shadowOf(profile).receiveResult(editor.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    @Test
    public void theProfileEditSavesANewNicknameAndKeepsNoRefusedOne() throws Exception {
        AccountLoginActivity tab = Robolectric.buildActivity(AccountLoginActivity.class, logIn("tester@example.com", "secret99")).setup().get();
        header(tab.findViewById(R.id.list)).editText.performClick();
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        EditProfileText nicknameRow = profile.findViewById(R.id.edit_nickname);

        // A name of only spaces counts as no nickname: the editor stays open and shows the
        // nickname_none toast.
        assertFalse(editNickname(profile, "  ").isFinishing());
        assertEquals(profile.getString(R.string.nickname_none), ShadowToast.getTextOfLatestToast());

        // The server refuses this name, which brings the failure toast and leaves both the row and
        // the stored nickname at the old value.
        editNickname(profile, "A nickname of more than thirty letters");
        LocalServer.await(() -> profile.getString(R.string.update_profile_failure).equals(ShadowToast.getTextOfLatestToast()));
        LocalServer.await(() -> nicknameRow.contentText.getText().toString().equals("Tester"));
        assertEquals("Tester", AppPrefs.getUserNickname(profile));

        // The trailing space is trimmed before saving, as both the row and the server's profile
        // record show.
        editNickname(profile, "Captain Tester ");
        LocalServer.await(() -> profile.getString(R.string.update_profile_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Captain Tester", nicknameRow.contentText.getText().toString());
        assertTrue(get(API + "users/profile?id=10006").contains("\"nickname\":\"Captain Tester\""));
    }

    @Test
    public void aFeedRowOnAnotherUsersPageOpensItsTarget() throws Exception {
        Intent mei = new Intent().putExtra("user_id", "10004");
        OtherUserDetailActivity page = Robolectric.buildActivity(OtherUserDetailActivity.class, mei).setup().get();
        ListView list = page.findViewById(R.id.list);
        LocalServer.await(() -> list.getChildAt(2) instanceof FeedScoreView); // after the header and the awards
        list.getChildAt(2).performClick();
        LocalServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The feed row opens the detail page of the video it refers to.
        assertEquals(301, opened.getIntExtra("video_id", 0));
    }

    @Test
    public void followsAndUnfollowsAnotherUserOnceLoggedIn() throws Exception {
        Intent alice = new Intent().putExtra("user_id", "10002");
        OtherUserDetailActivity guest = Robolectric.buildActivity(OtherUserDetailActivity.class, alice).setup().get();
        ListView guestList = guest.findViewById(R.id.list);
        LocalServer.await(() -> header(guestList).nameText.getText().toString().equals("Alice"));
        // Tapping follow while logged out only shows the follow_after_login toast and opens the
        // logged-out account tab.
        header(guestList).editText.performClick();
        assertEquals(guest.getString(R.string.follow_after_login), ShadowToast.getTextOfLatestToast());
        assertEquals(AccountUnLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn("tester@example.com", "secret99");
        // The page is built again after login, so its header offers following to a logged-in
        // viewer.
        OtherUserDetailActivity other = Robolectric.buildActivity(OtherUserDetailActivity.class, alice).setup().get();
        ListView list = other.findViewById(R.id.list);
        String follow = other.getString(R.string.create_follow);
        String unfollow = other.getString(R.string.destroy_follow);
        LocalServer.await(() -> header(list).nameText.getText().toString().equals("Alice"));
        assertEquals(follow, header(list).editText.getText().toString());

        header(list).editText.performClick();
        // The success toast is formatted with an empty argument, so the expected text is built the
        // same way.
        LocalServer.await(() -> other.getString(R.string.weibo_follow_success, "").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unfollow, header(list).editText.getText().toString());
        // The follow is confirmed on the server's follows listing, not only on screen.
        assertTrue(get(API + "users/follows.json?id=10006").contains("\"id\":\"10002\""));

        header(list).editText.performClick();
        LocalServer.await(() -> other.getString(R.string.weibo_unfollow_success, "").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(follow, header(list).editText.getText().toString());
        assertFalse(get(API + "users/follows.json?id=10006").contains("10002"));
    }

    @Test
    public void theAccountPageShowsTheFeedOfAUserWhoFollowsRatesAndTags() throws Exception {
        Intent next = logIn("tester@example.com", "secret99");
        // These calls go directly through ServiceClient after login, without the UI, so the feed
        // has a follow, a rating and a tag to show.
        ServiceClient.getInstance().follow("10003");
        ServiceClient.getInstance().setScore(102, 4);
        ServiceClient.getInstance().createTag(201, "Lakeside");
        AccountLoginActivity tab = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get();
        ListView list = tab.findViewById(R.id.list);
        await(() -> rows(list).contains("Lakeside"));
        // The rating is expected to appear as entry 1 of the rate string array.
        assertTrue(rows(list).containsAll(Arrays.asList("Tester added a tag to", "Tester rated",
                tab.getResources().getStringArray(R.array.rate)[1], "Tester followed", "Movie Fan Lee", "Romance")));
    }

    @Test
    public void followingAUserWithTheAccountPageOpenAddsTheEntryThere() throws Exception {
        AccountLoginActivity tab = Robolectric.buildActivity(AccountLoginActivity.class, logIn("tester@example.com", "secret99")).setup().get();
        ListView list = tab.findViewById(R.id.list);
        OtherUserDetailActivity alice = Robolectric.buildActivity(OtherUserDetailActivity.class,
                new Intent().putExtra("user_id", "10002")).setup().get();
        ListView aliceList = alice.findViewById(R.id.list);
        await(() -> header(aliceList).nameText.getText().toString().equals("Alice"));
        // Following from the other user's page while the account page stays open must add the
        // entry to that page's feed without rebuilding it.
        header(aliceList).editText.performClick();
        await(() -> rows(list).contains("Tester followed"));
        assertFalse(tab.isFinishing());
    }
}
