/*
 * Runs the chat screen end to end. Before each test it starts an API server holding one user and a
 * ChatServer built on it, both with port 0, and routes plain HTTP to the chat server through the
 * proxy properties. Each test logs in, opens UserChatActivity, and waits for its connect-status
 * view to go away before acting. Messages then pass through the SocketManager singleton into
 * UserDataStore. Teardown disconnects the socket before stopping the servers and waits until the
 * manager reports it is no longer connected, so the next test starts without a live socket.
 */
package com.sysato.kankan.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.bravovio.testing.LocalServer;
import com.sysato.kankan.R;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.ApiSocketIOChatMessageItem;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.socket.SocketManager;
import com.sysato.kankan.standin.ChatServer;
import com.sysato.kankan.standin.StandInServer;
import com.sysato.kankan.view.user.ChatItemView;
import com.sysato.kankan.view.user.UserChatView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    StandInServer api;
    ChatServer chat;

    @Before
    public void startServers() throws Exception {
        AccountTest.newProcess();
        UserDataStore.clearChatMessages(); // the chat store outlives the app's process, as on a device
        api = StandInServer.start(0);
        api.addUser("tester@example.com", "secret99", "Tester");
        chat = ChatServer.start(0, api);
        // The chat server's real port is only known after start(0), so the proxy port is read from
        // it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(chat.getPort()));
    }

    @After
    public void stopServers() throws InterruptedException {
        // The socket is dropped before the servers stop. Because the manager is a singleton, a
        // live connection would otherwise carry into the next test.
        SocketManager.getInstance().disconnect();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        chat.stop();
        api.stop();
        LocalServer.await(() -> !SocketManager.getInstance().isConnected());
    }

    /** The text of a chat row, null for any other row. */
    static String text(ListView list, int row) {
        // row is a child index of the ListView, so it counts only the rows currently laid out.
        View v = list.getChildAt(row);
        return v instanceof ChatItemView ? ((ChatItemView) v).content.getText().toString() : null;
    }

    /** Opens the chat screen and waits until the app is logged in to the chat server. */
    static ActivityController<UserChatActivity> openChat(Intent intent) throws InterruptedException {
        ActivityController<UserChatActivity> chat = Robolectric.buildActivity(UserChatActivity.class, intent).setup();
        LocalServer.await(() -> chat.get().connectStatusView.getVisibility() == View.GONE);
        return chat;
    }

    static Intent chatWithAlice() {
        ApiSocketIOUserInfo alice = new ApiSocketIOUserInfo();
        // Throughout these tests 10002 is Alice's id and 10006 is the logged-in tester's, as the
        // history lookups show.
        alice.id = "10002";
        alice.nickname = "Alice";
        // The cast picks the Parcelable overload of putExtra, which the screen reads back as
        // "user_info".
        return new Intent().putExtra("user_info", (Parcelable) alice);
    }

    @Test
    public void sendsAMessageAndShowsTheAnswer() throws Exception {
        AccountTest.logIn("tester@example.com", "secret99");
        UserChatActivity screen = openChat(chatWithAlice()).get();
        ListView list = screen.findViewById(R.id.list);

        screen.messageInput.setText("Hi Alice");
        screen.sendButton.performClick();
        LocalServer.await(() -> list.getChildCount() == 1 && "Hi Alice".equals(text(list, 0)));
        // The send button is enabled again once the send completes.
        assertTrue(screen.sendButton.isEnabled());
        // History is looked up by the tester's id, then the peer's id, then 0. The sent message is
        // stored with the tester as sender.
        ArrayList<?> stored = UserDataStore.getChatHistoryFrom("10006", "10002", 0);
        assertEquals(1, stored.size());
        assertEquals("Hi Alice", ((ApiSocketIOChatMessageItem) stored.get(0)).content);
        assertEquals("10006", ((ApiSocketIOChatMessageItem) stored.get(0)).sender.id);

        Thread.sleep(1000); // history orders messages by the second they were sent in
        // The server pushes a message from Alice to the tester, which must appear as the second
        // row and be stored as well.
        chat.say("10002", "10006", "Hello back");
        LocalServer.await(() -> list.getChildCount() == 2 && "Hello back".equals(text(list, 1)));
        assertEquals(2, UserDataStore.getChatHistoryFrom("10006", "10002", 0).size());
    }

    @Test
    public void aMessageSentWhileTheChatIsNotLoggedInIsSentAfterTheLogin() throws Exception {
        AccountTest.logIn("tester@example.com", "secret99");
        UserChatActivity screen = openChat(chatWithAlice()).get();
        // Disconnecting after the screen is open means the next send finds no ready socket, so it
        // has to log in again before the message goes out.
        SocketManager.getInstance().disconnect();
        LocalServer.await(() -> !SocketManager.getInstance().isConnected());
        screen.messageInput.setText("Early hello");
        screen.sendButton.performClick();
        // The button re-enables only after that delayed send completes. By then the message is in
        // the history.
        LocalServer.await(() -> screen.sendButton.isEnabled());
        assertEquals("Early hello", ((ApiSocketIOChatMessageItem) UserDataStore.getChatHistoryFrom("10006", "10002", 0).get(0)).content);
    }

    @Test
    public void aMessageThatIsNotSentIsNotStored() throws Exception {
        AccountTest.logIn("tester@example.com", "secret99");
        ApiSocketIOUserInfo nobody = new ApiSocketIOUserInfo();
        nobody.id = "99999";
        UserChatActivity screen = openChat(new Intent().putExtra("user_info", (Parcelable) nobody)).get();
        // With an empty input, nothing is sent, and a chat_none toast is shown instead.
        screen.sendButton.performClick();
        assertEquals(screen.getString(R.string.chat_none), ShadowToast.getTextOfLatestToast());

        screen.messageInput.setText("Anyone there?");
        screen.sendButton.performClick();
        // The button stays disabled while the message to the unknown id 99999 is in flight.
        assertFalse(screen.sendButton.isEnabled());
        LocalServer.await(() -> screen.getString(R.string.send).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.sendButton.isEnabled());
        // A latest message id of "-1" shows that the failed message was not written to the store.
        assertEquals("-1", UserDataStore.getLatestMessageId());
    }

    @Test
    public void aReceivedMessageIsUnreadUntilItsChatIsOpened() throws Exception {
        AccountLoginActivity tab = Robolectric.buildActivity(AccountLoginActivity.class,
                AccountTest.logIn("tester@example.com", "secret99")).setup().get();
        ListView feed = tab.findViewById(R.id.list);
        // The chat is opened once so the socket logs in, then the screen is destroyed, so the next
        // message arrives with no chat screen open.
        openChat(chatWithAlice()).pause().stop().destroy();

        chat.say("10002", "10006", "Are you there?");
        // The header's chat label shows the unread count, here 1, next to a visible dot.
        LocalServer.await(() -> AccountTest.header(feed).chatLabel.getText().toString().equals("1"));
        assertEquals(View.VISIBLE, AccountTest.header(feed).chatDot.getVisibility());

        AccountTest.header(feed).chatLabel.performClick();
        // Clicking the label starts an activity. Its intent is fed into a real MyMsgActivity,
        // whose first row is the conversation with Alice, marked unread.
        ActivityController<MyMsgActivity> messages = Robolectric.buildActivity(MyMsgActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        ListView conversations = messages.get().findViewById(R.id.list);
        UserChatView row = (UserChatView) conversations.getChildAt(0);
        assertEquals("Alice", row.nameText.getText().toString());
        assertEquals("Are you there?", row.messageText.getText().toString());
        assertEquals(View.VISIBLE, row.markImage.getVisibility());

        shadowOf(conversations).performItemClick(0);
        UserChatActivity screen = openChat(shadowOf(messages.get()).getNextStartedActivity()).get();
        assertEquals("Are you there?", text(screen.findViewById(R.id.list), 0));
        // Opening the chat brings the tester's unread count back to 0.
        LocalServer.await(() -> UserDataStore.getUnreadCount("10006") == 0);
        // Pausing and resuming the message list makes it reload, so the unread mark disappears.
        messages.pause().resume();
        LocalServer.await(() -> ((UserChatView) conversations.getChildAt(0)).markImage.getVisibility() == View.GONE);
    }
}
