/*
 * Lists the accounts that a given user follows. The user id comes from the "user_id" extra, or
 * from the stored user id when there are no extras or no such key. onCreate sets up the list,
 * adapter, scroll loader and item click listener, then clears FeedCache. onResume requests the
 * list from FeedCache.getFeedList with dataCallback, so the request is repeated every time the
 * screen resumes.
 */
package com.sysato.kankan.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.cache.FeedCache;
import com.sysato.kankan.util.MultiUserInfosCallback;

public class MyFollowActivity extends ContentBaseActivity {
    String userId;
    private ListView listView;
    BaseLoadTask scrollListener;
    MyFollowAdapter adapter;

    MultiUserInfosCallback dataCallback = new MyFollowLoadCallback(this);
    Runnable loadTask = new MyFollowLoadTask(this);
    View.OnClickListener clickListener = new FollowOpenChatListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new FollowItemClickListener(this);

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
        // Example: opening with no extras, or with extras lacking "user_id", both end on
        // AppPrefs.getUserId, so the screen shows the logged-in user's list.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("user_id");
            if(userId == null) userId = AppPrefs.getUserId(getApplicationContext());
        } else {
            userId = AppPrefs.getUserId(getApplicationContext());
        }

        setContentLayout(R.layout.qx_latyout_listview);
        listView = (ListView) findViewById(R.id.list);
        // The adapter is attached before its refresh listener and the scroll loader are set, and
        // the loader shares this same adapter.
        adapter = new MyFollowAdapter(this, getApplicationContext(), 0);
        listView.setAdapter(adapter);
        adapter.setOnRefreshListener(new FollowRefreshClickListener(this));
        scrollListener = new MyFollowLoader(this, getApplicationContext(), adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
        setTitleRes(R.string.follow);

        // The cache is cleared in onCreate, before the first getFeedList call that onResume makes
        // right after.
        FeedCache.clearAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate in the lifecycle, so this also performs the first load.
        FeedCache.getFeedList(getApplicationContext(), userId, dataCallback);
    }
}
