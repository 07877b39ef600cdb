/*
 * Two-tab screen for the logged-in user's following and followers lists. A UserTabView is added as
 * an extra view, and its two buttons carry tags 0 and 1 and share one click listener. currentTab
 * picks what onResume requests: FeedCache.getFeedList with followingCallback for tab 0, or
 * UserBasicInfoCache.getUsers with followersCallback for tab 1. onCreate clears both caches and
 * starts the following request. The theme hooks swap the list divider and forward to the tab view.
 */
package com.sysato.kankan.activity.account;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.cache.FeedCache;
import com.sysato.kankan.cache.UserBasicInfoCache;
import com.sysato.kankan.util.MultiUserInfosCallback;
import com.sysato.kankan.view.user.UserTabView;

public class MyFollowAndFollowersActivity extends ContentBaseActivity {

    private ListView listView;

    BaseLoadTask scrollListener;
    MyFollowAndFollowersAdapter adapter;
    UserTabView tabView;

    /**
     * The tab values are stored as button tags, so the shared tab listener can tell which button
     * was pressed.
     */
    private final int followingTab = 0;
    private final int followersTab = 1;
    /**
     * Starts on the following tab, which matches the following button being selected in onCreate.
     */
    int currentTab = followingTab;

    /**
     * The following tab's callback is fed by FeedCache and the followers tab's by
     * UserBasicInfoCache.
     */
    MultiUserInfosCallback followingCallback = new FollowersLoadCallback(this);
    MultiUserInfosCallback followersCallback = new FollowersFallbackCallback(this);
    Runnable followingTask = new FollowersLoadTask(this);
    Runnable followersTask = new FansLoadTask(this);

    private View.OnClickListener tabClickListener = new FollowersTabClickListener(this);
    View.OnClickListener chatClickListener = new FollowersOpenChatListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new MyFollowAndFollowersItemClickListener(this);

    @Override
    public void onStart2() {
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        tabView.onStart2();
        super.onStart2();
    }

    @Override
    public void onFinish() {
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        tabView.onFinish();
        super.onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.qx_latyout_listview);
        
        listView = (ListView) findViewById(R.id.list);
        adapter = new MyFollowAndFollowersAdapter(this, getApplicationContext(), 0);
        listView.setAdapter(adapter);
        adapter.setOnRefreshListener(new FollowersRefreshClickListener(this));
        scrollListener = new FollowersLoader(this, getApplicationContext(), adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
        
        tabView = new UserTabView(getApplicationContext());

        // Both buttons share tabClickListener, and their tags distinguish them.
        tabView.followButton.setTag(followingTab);
        tabView.followButton.setOnClickListener(tabClickListener);
        tabView.followedButton.setTag(followersTab);
        tabView.followedButton.setOnClickListener(tabClickListener);
        tabView.followButton.setSelected(true);
        tabView.setGravity(Gravity.CENTER);
        // The tab bar is shown through the base class's extra-view slot rather than the list
        // layout.
        showExtraView(tabView);

        // Both caches are cleared before the first request, since either tab can be loaded from
        // this screen.
        FeedCache.clearAll();
        UserBasicInfoCache.clearAll();

        // onResume runs right after onCreate and issues the same request again while currentTab is
        // still 0.
        FeedCache.getFeedList(getApplicationContext(), AppPrefs.getUserId(getApplicationContext()), followingCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Any currentTab value other than 0 or 1 makes no request.
        if (currentTab == followingTab) {
            FeedCache.getFeedList(getApplicationContext(), AppPrefs.getUserId(getApplicationContext()), followingCallback);
        } else if (currentTab == followersTab) {
            UserBasicInfoCache.getUsers(getApplicationContext(), AppPrefs.getUserId(getApplicationContext()), followersCallback);
        }

    }

}
