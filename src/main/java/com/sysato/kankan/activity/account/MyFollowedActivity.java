/*
 * Lists the users returned by UserBasicInfoCache.getUsers for a user id. The id comes from the
 * "user_id" extra, or from the stored user id when it is absent. In that fallback case the stored
 * new-followed flag is also reset. onCreate sets up the list, adapter, scroll loader and item
 * click listener and clears the cache. onResume issues the request each time the screen resumes.
 * onStart2 and onFinish swap the list divider drawable.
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
import com.sysato.kankan.cache.UserBasicInfoCache;
import com.sysato.kankan.util.MultiUserInfosCallback;

public class MyFollowedActivity extends ContentBaseActivity {

    private ListView listView;
    BaseLoadTask scrollListener;
    MyFollowedAdapter adapter;

    MultiUserInfosCallback dataCallback = new MyFollowedLoadCallback(this);
    Runnable loadTask = new MyFollowedLoadRunnable(this);
    View.OnClickListener clickListener = new MyFollowedChatClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new MyFollowedItemClickListener(this);
    String userId;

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
        
        // The flag is only reset when the screen shows the logged-in user's own list. Passing
        // another user's id in "user_id" leaves it untouched.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("user_id");
            if(userId == null) {
                userId = AppPrefs.getUserId(getApplicationContext());
                AppPrefs.setUserHasNewFollowed(getApplicationContext(), false);
            }
        } else {
            userId = AppPrefs.getUserId(getApplicationContext());
            AppPrefs.setUserHasNewFollowed(getApplicationContext(), false);
        }

        setContentLayout(R.layout.qx_latyout_listview);
        listView = (ListView) findViewById(R.id.list);
        
        adapter = new MyFollowedAdapter(this, getApplicationContext(), 0);
        listView.setAdapter(adapter);
        adapter.setOnRefreshListener(new MyFollowedRefreshClickListener(this));
        // The scroll loader shares the adapter attached to the list.
        scrollListener = new MyFollowedLoader(this, getApplicationContext(), adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
        setTitleRes(R.string.followed);

        // Cleared in onCreate, so the first getUsers call from onResume follows an explicit clear.
        UserBasicInfoCache.clearAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        UserBasicInfoCache.getUsers(getApplicationContext(), userId, dataCallback);
    }

}
