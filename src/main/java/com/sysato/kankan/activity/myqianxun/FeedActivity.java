/*
 * Shows the user's news feed from NewsFeedCache in a FeedAdapter list inside a FeedLayout.
 * onCreate builds the layout, registers a receiver for the favorite-update and feeds-finished
 * broadcasts, sets up the list, then resets the cache and asks it for feeds. Message 110 pushes
 * the cached feeds and their total into the adapter and switches the time-zone header and divider
 * on whether any feed exists; message 111 puts the adapter in error mode. The date helpers read
 * timestamps as decimal seconds since the epoch.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.cache.NewsFeedCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FeedActivity extends MySysatoActivity {
    private static final String className = FeedActivity.class.getName();
    private com.sysato.kankan.layout.FeedLayout feedLayout;
    private ListView listView;
    FeedAdapter adapter;

    private BroadcastReceiver updateReceiver = new FeedFinishReceiver(this);

    private AdapterView.OnItemClickListener itemClickListener = new FeedItemClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new FeedScrollListener(this);
    View.OnClickListener clickListener = new FeedRetryListener(this);

    /**
     * Compares the yyyy-MM-dd dates of two second-based timestamps in the default time zone; 0 and
     * 3600, for example, fall on the same day in UTC. A non-numeric string throws
     * NumberFormatException.
     */
    boolean isSameDay(String timestamp1, String timestamp2) {
        long milliseconds1 = Long.parseLong(timestamp1) * 1000;
        long milliseconds2 = Long.parseLong(timestamp2) * 1000;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date1 = sdf.format(new Date(milliseconds1));
        String date2 = sdf.format(new Date(milliseconds2));

        return date1.equals(date2);
    }

    /**
     * Same conversion as isSameDay: seconds times 1000, formatted as yyyy-MM-dd with the default
     * zone and locale.
     */
    String formatDate(String timestamp) {
        long milliseconds = Long.parseLong(timestamp) * 1000;

        Date date = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.update_favorite");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_user_feeds_finish");
        registerReceiver(updateReceiver, intentFilter);
    }

    private void initTabs() {
        listView = feedLayout.listView;
        adapter = new FeedAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelection(0);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Asks NewsFeedCache to refresh, passing the application context.
     */
    final void bindTabViews() {
        NewsFeedCache.refresh(getApplicationContext());
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 110: {
                ArrayList items = NewsFeedCache.getFeeds(this);
                // With feeds, the time-zone view shows and dividers are removed; otherwise it is
                // hidden and a divider is chosen by themeMode, dark for 1 and light for any other
                // value.
                if (null != items && !items.isEmpty()) {
                    feedLayout.timeZoneView.setVisibility(View.VISIBLE);
                    listView.setDivider(null);
                } else {
                    feedLayout.timeZoneView.setVisibility(View.GONE);
                    if (themeMode == 1) {
                        listView.setDivider(getResources().getDrawable(
                                R.drawable.list_divide_line_dark));
                    } else {
                        listView.setDivider(getResources().getDrawable(
                                R.drawable.list_divide_line_light));
                    }
                }
                if (adapter != null) {
                    // A null item list is passed through as is, along with the cache's total.
                    adapter.setItems(items, NewsFeedCache.getTotal());
                }
                break;
            }
            case 111: {
                if (adapter != null) {
                    adapter.setMode(FeedAdapter.MODE_ERROR);
                }
                break;
            }
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishOtherActivities(this);

        // Layout built with the application context and installed as the page view before the tab
        // is selected.
        feedLayout = new com.sysato.kankan.layout.FeedLayout(getApplicationContext());
        setPageView(feedLayout);
        selectTabView(3);

        registerUpdateReceiver();
        initTabs();
        // Reset, then fetch, so the cache is rebuilt each time the activity is created.
        NewsFeedCache.reset();
        NewsFeedCache.getFeeds(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(updateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
