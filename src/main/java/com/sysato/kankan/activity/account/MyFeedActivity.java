/*
 * Lists the current user's feed. onCreate registers a receiver for the user-feed, people-detail
 * and video-info actions. It builds the list with MyFeedAdapter and uses a MyFeedLoader sharing
 * that adapter as the scroll listener. It then posts refreshTask to start the first load.
 * handleMessage posts refreshTask again for message 31 and sets adapter state 2 for message 1. The
 * receiver is unregistered in onDestroy. onStart2 and onFinish swap the list divider drawable.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;

public class MyFeedActivity extends ContentBaseActivity {
    private ListView listView;
    BaseLoadTask scrollListener;
    MyFeedAdapter adapter;

    private BroadcastReceiver feedReceiver = new FeedUpdateReceiver(this);
    private Runnable refreshTask = new MyFeedLoadRunnable(this);
    View.OnClickListener tabClickListener = new NoOpClickListener(this);
    View.OnClickListener feedClickListener = new FeedItemClickListener(this);

    @Override
    protected void handleMessage(Message msg) {
        // Message codes other than 31 and 1 are ignored.
        switch (msg.what) {
            case 31:
                // The refresh is posted to the handler rather than run inline, so it runs later on
                // the handler's queue.
                handler.post(refreshTask);
                break;

            case 1:
                adapter.setState(2);
                break;
        }
    }

    @Override
    public void onStart2() {
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        super.onStart2();
    }

    @Override
    public void onFinish() {
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        super.onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.qx_latyout_listview);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.get_user_feed");
        filter.addAction("com.sysato.kankan.intent.action.get_detail_people");
        filter.addAction("com.sysato.kankan.intent.action.get_video_info");
        registerReceiver(feedReceiver, filter);

        setTitleRes(R.string.my_trend);
        listView = (ListView) findViewById(R.id.list);
        // A transparent selector means rows show no highlight when pressed.
        listView.setSelector(R.color.transparent);
        adapter = new MyFeedAdapter(this, getApplicationContext());
        adapter.setEmptyText(R.string.no_my_feed);
        // The loader receives the same adapter that the list shows, so pages it loads land in the
        // visible list.
        scrollListener = new MyFeedLoader(this, getApplicationContext(), adapter);
        listView.setOnScrollListener(scrollListener);
        adapter.setOnRefreshListener(new MyFeedRefreshListener(this));
        listView.setAdapter(adapter);

        // The first load is queued here. onResume does not reload, so returning to this screen
        // does not refresh the feed on its own.
        handler.post(refreshTask);
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(feedReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
