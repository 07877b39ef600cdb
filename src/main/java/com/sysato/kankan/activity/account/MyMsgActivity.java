/*
 * Chat list screen. onCreate registers a receiver for the user-chat, single-message,
 * socket-connect and socket-disconnect actions. It sets up the list and adapter and hides the
 * connection status bar when SocketManager reports a live connection. It turns the right title
 * button into a "my friends" button, then posts refreshTask. refreshTask is posted again on every
 * resume and for messages 35 and 38, and message 1 sets adapter state 2. The receiver is
 * unregistered in onDestroy.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.socket.SocketManager;

import java.util.ArrayList;

public class MyMsgActivity extends ContentBaseActivity {
    /**
     * A raw ArrayList with no element type, so readers have to cast its items.
     */
    ArrayList messages;
    private ListView listView;
    MyMsgAdapter adapter;
    TextView connectStatusView;

    private BroadcastReceiver chatReceiver = new MyMsgBroadcastReceiver(this);
    Runnable refreshTask = new MyMsgLoadRunnable(this);
    private AdapterView.OnItemClickListener itemClickListener = new MyMsgItemClickListener(this);
    private View.OnClickListener friendsClickListener = new MyMsgFollowClickListener(this);
    View.OnClickListener chatClickListener = new MyMsgUserClickListener(this);

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Messages 35 and 38 trigger the same refresh. Codes other than 35, 38 and 1 are
            // ignored.
            case 35:
                handler.post(refreshTask);
                break;
            case 38:
                handler.post(refreshTask);
                break;

            case 1:
                adapter.setState(2);
                break;
        }
    }

    /**
     * Only the divider and status bar change with the theme. The right button's text colour is set
     * once in onCreate and is not touched here.
     */
    @Override
    public void onStart2() {
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        connectStatusView.setBackgroundResource(R.drawable.sub_title_bar_bg_light);
        connectStatusView.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
        super.onStart2();
    }

    @Override
    public void onFinish() {
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        connectStatusView.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
        connectStatusView.setBackgroundResource(R.drawable.sub_title_bar_bg_dark);
        super.onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.activity_mymsg);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.get_user_chat");
        filter.addAction("com.sysato.kankan.intent.action.get_one_message");
        filter.addAction("com.sysato.kankan.intent.action.connet_socket");
        filter.addAction("com.sysato.kankan.intent.action.disconnet_socket");
        registerReceiver(chatReceiver, filter);
        listView = (ListView) findViewById(R.id.list);
        adapter = new MyMsgAdapter(this, getApplicationContext(), 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        connectStatusView = (TextView) findViewById(R.id.connect2socket);

        // Only the connected case is handled at creation. Otherwise the status view keeps the
        // visibility it has in the layout.
        if (SocketManager.getInstance().isConnected()) connectStatusView.setVisibility(View.GONE);

        setTitleRes(R.string.chat);
        rightButton.setText(R.string.my_friends);
        rightButton.setOnClickListener(friendsClickListener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.black));

        // On first show this post and the one in onResume both queue refreshTask, so the list is
        // loaded twice.
        handler.post(refreshTask);
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(chatReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The refresh is posted before super.onResume. It still runs later, on the handler's
        // queue.
        handler.post(refreshTask);
        super.onResume();
    }

}
