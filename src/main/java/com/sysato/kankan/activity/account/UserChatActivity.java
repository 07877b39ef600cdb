/*
 * Shows one chat conversation with the user passed in the intent, reading messages from the local
 * store. onCreate leaves at once if the intent has no user. Otherwise it registers a receiver for
 * send, message and socket broadcasts, posts loadTask and asks for messages newer than the latest
 * stored id. The handler redraws the list: code 38 appends messages after the adapter's current
 * message id, and code 37 reloads a page at least 10 long. Both scroll to the end. The sending
 * flag, messages and user fields are shared with the receiver, loader and listeners built from
 * this activity.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.MyListView;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.socket.SocketManager;
import com.sysato.kankan.util.AccountHelper;

import java.util.ArrayList;

public class UserChatActivity extends ContentBaseActivity {

	TextView sendButton;
	TextView connectStatusView;
	EditText messageInput;

	MyListView listView;
	UserChatAdapter adapter;

	/**
	 * Never changed in this class; it is read and written by the helpers that share the activity.
	 */
	boolean sending = false;

	/**
	 * Raw list that holds the last batch read from the store; both handler branches replace it.
	 */
	ArrayList messages;

	/**
	 * Set from the intent's user_info extra in onCreate; its id keys every history query, and its
	 * nickname becomes the title.
	 */
	ApiSocketIOUserInfo user;

	private BroadcastReceiver receiver = new UserChatReceiver(this);

	Runnable loadTask = new UserChatLoader(this);

	private View.OnClickListener sendClickListener = new SendMessageClickListener(this);

	View.OnClickListener connectClickListener = new UserChatAvatarClickListener(this);

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 only re-enables the send button and shows a toast.
		case 1: {
			sendButton.setEnabled(true);
			Toast.makeText(getApplicationContext(), R.string.send, Toast.LENGTH_SHORT).show();
			break;
		}

		case 38: {
			messageInput.setText("");
			sendButton.setEnabled(true);

			// Reads only messages newer than the adapter's current message id, so the list is
			// added to rather than reloaded.
			messages = UserDataStore.getChatHistoryFrom(AppPrefs.getUserId(getApplicationContext()), user.id, adapter.getMessageId());

			if (messages.size() > 0) {
				adapter.setItems(messages);
			} else {
				// State 0 is set when the query returns nothing; with an empty result the
				// selection below is -1.
				adapter.setState(0);
			}
			// Asks again for messages after the newest stored id, so replies that arrive later are
			// picked up.
			AccountHelper.createUserTaskByNames(getApplicationContext(), user.id, UserDataStore.getLatestMessageId());
			listView.setSelection(messages.size() - 1);
			break;
		}

		case 37: {
			messageInput.setText("");
			sendButton.setEnabled(true);

			int number = adapter.getDataCount();

			// Reloads at least 10 messages: with 3 loaded, 10 are read; with 25 loaded, all 25 are
			// read again.
			number = Math.max(number, 10);

			messages = UserDataStore.getChatHistoryPage(AppPrefs.getUserId(getApplicationContext()), user.id, number, true);

			if (messages.size() > 0) {
				adapter.setItems(messages);
			} else {
				adapter.setState(0);
			}

			listView.setSelection(messages.size() - 1);
			break;
		}
		}
	}

	@Override
	public void onStart2() {
		listView.setLightTheme();
		connectStatusView.setBackgroundResource(R.drawable.sub_title_bar_bg_light);
		connectStatusView.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
		super.onStart2();
	}

	@Override
	public void onFinish() {
		listView.setDarkTheme();
		connectStatusView.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
		connectStatusView.setBackgroundResource(R.drawable.sub_title_bar_bg_dark);
		super.onFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// With no extras or no user, the screen closes before any view or receiver is set up.
		if (bundle == null) {
			exitActivity();
		} else {
			user = (ApiSocketIOUserInfo) bundle.getParcelable("user_info");
			if (user == null) {
				exitActivity();
			} else {

				IntentFilter filter = new IntentFilter();
				filter.addAction("com.sysato.kankan.intent.action.send_message");
				filter.addAction("com.sysato.kankan.intent.action.get_one_message");
				filter.addAction("com.sysato.kankan.intent.action.connet_socket");
				filter.addAction("com.sysato.kankan.intent.action.disconnet_socket");
				// Registered before the first load is posted, so message and socket broadcasts are
				// not missed.
				registerReceiver(receiver, filter);

				setContentLayout(R.layout.qx_latyout_reflashlistview);

				messageInput = (EditText) findViewById(R.id.message);
				sendButton = (TextView) findViewById(R.id.send);
				sendButton.setOnClickListener(sendClickListener);

				connectStatusView = (TextView) findViewById(R.id.connect2socket);

				// The status bar stays visible unless the socket is already connected; the
				// receiver changes it on the connect and disconnect broadcasts.
				if (SocketManager.getInstance().isConnected()) {
					connectStatusView.setVisibility(View.GONE);
				}

				listView = (MyListView) findViewById(R.id.list);
				adapter = new UserChatAdapter(this, getApplicationContext(), 0);
				// State -1 is set before the first load, and loadTask then fills the list.
				adapter.setState(-1);

				listView.setAdapter(adapter);
				listView.setonRefreshListener(new UserChatCallback(this));

				handler.post(loadTask);

				setTitle(user.nickname);
				AccountHelper.createUserTaskByNames(getApplicationContext(), user.id, UserDataStore.getLatestMessageId());
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterSafely(receiver);
		super.onDestroy();
	}

}
