/*
 * Shows the feed list for one video, whose id must arrive as the video_id extra. onCreate clears
 * that video's cached feeds, wires the list to a FeedAdapter and a DetailFeedHelper scroll
 * listener, and asks DetailFeedCache to fetch. The result comes back as a get_detail_feed
 * broadcast, which DetailFeedReceiver turns into handler message 31 (post the refresh runnable) or
 * 1 (mark the adapter failed). The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.cache.DetailFeedCache;

public class DetailFeedActivity extends ContentBaseActivity {
    FeedAdapter feedAdapter;

    private ListView feedList;

    BaseLoadTask scrollListener;

    /**
     * Stays 0 when no extras arrive; onCreate treats any value of 0 or less as invalid and exits.
     */
    int videoId;

    private BroadcastReceiver feedReceiver = new DetailFeedReceiver(this);
    private Runnable refreshRunnable = new FeedLoadRunnable(this);
    private AdapterView.OnItemClickListener feedItemClickListener = new FeedItemClickListener(this);

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 31:
                // Posting queues the refresh on the handler instead of running it inside
                // handleMessage.
                handler.post(refreshRunnable);
                break;

            case 1:
                // State 2 marks the load as failed in the adapter, so it can offer retry.
                feedAdapter.setState(2);
                break;
        }
    }
    @Override 
    public void onStart2(){
        // Light divider for the onStart2 theme; onFinish swaps in the dark one.
        this.feedList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        super.onStart2();
    }

    @Override 
    public void onFinish(){
        this.feedList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        super.onFinish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.qx_latyout_listview);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            videoId = bundle.getInt("video_id");
        }

        // Covers both a missing extra, where videoId stays 0, and a non-positive id; returning
        // here skips receiver registration and all view setup.
        if (videoId <= 0) {
            exitActivity();
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.get_detail_feed");
        registerReceiver(feedReceiver, intentFilter);

        setTitleRes(R.string.video_feed);

        // Clearing before getFeeds below means the fetch starts with no cached feeds for this
        // video.
        DetailFeedCache.clear(videoId);

        feedList = (ListView) findViewById(R.id.list);
        feedAdapter = new FeedAdapter(this, getApplicationContext());
        feedAdapter.setEmptyText(R.string.no_video_list);
        feedList.setAdapter(feedAdapter);
        feedList.setOnItemClickListener(feedItemClickListener);
        // The helper doubles as the scroll listener, and it is what the receiver calls
        // finishLoading on when a result arrives.
        scrollListener = new DetailFeedHelper(this, getApplicationContext(), feedAdapter);
        feedAdapter.setOnRefreshListener(new FeedRetryClickListener(this));
        feedList.setOnScrollListener(scrollListener);
        // Starts the fetch; its result is only seen through the get_detail_feed broadcast, whose
        // receiver is registered earlier in this method.
        DetailFeedCache.getFeeds(getApplicationContext(), videoId);
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(feedReceiver);
        super.onDestroy();
    }

    /**
     * Maps gender 0 and 1 to an icon, choosing the light variant when themeMode is 0; any other
     * gender returns -1, which is not a drawable id.
     */
    final int getGenderIcon(int gender) {
        int resid = -1;
        switch (gender) {
            case 0:
                resid = themeMode == 0 ? R.drawable.male_light
                        : R.drawable.home_collection_male;
                break;

            case 1:
                resid = themeMode == 0 ? R.drawable.female_light
                        : R.drawable.home_collection_female;
                break;

            default:
                break;
        }
        return resid;
    }

}
