/*
 * Profile and feed screen for another user. It needs either a "user_info" parcelable or a
 * "user_id" string in the extras. With neither, it sets userMissing, calls exitActivity and skips
 * the rest of setup. Otherwise it registers a receiver for the user-feed, profile, follow and
 * unfollow actions. It then sets up the feed list with OtherUserFeedAdapter and a scroll loader,
 * starts AccountHelper.createStringUserTask for the id and posts loadTask. handleMessage posts
 * loadTask again for message 31 and sets adapter state 2 for message 1. The theme hooks switch the
 * chat button background and list divider, and setChatButtonVisible reuses them.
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
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.User;
import com.sysato.kankan.util.AccountHelper;

public class OtherUserDetailActivity extends ContentBaseActivity {
    /**
     * Needed because exitActivity does not return from onCreate. This flag is what stops the setup
     * below from running without a user.
     */
    private boolean userMissing = false;
    boolean isFollowed = false;
    /**
     * Either parsed from the extras, or built locally with only id set.
     */
    ApiSocketIOUserInfo userInfo;
    User user;

    private ListView listView;
    OtherUserFeedAdapter adapter;
    BaseLoadTask scrollListener;

	private BroadcastReceiver userReceiver = new OtherUserDetailReceiver(this);
	private Runnable loadTask = new OtherUserLoadRunnable(this);
    View.OnClickListener chatClickListener = new OtherUserFollowersClickListener(this);
    View.OnClickListener profileClickListener = new OtherUserFollowedClickListener(this);
    View.OnClickListener feedsClickListener = new OtherUserMsgClickListener(this);
    View.OnClickListener chatButtonListener = new OtherUserChatClickListener(this);
    View.OnClickListener followClickListener = new OtherUserFollowToggleListener(this);
    View.OnClickListener tabClickListener = new OtherUserFeedClickListener(this);
    
    /**
     * Maps gender 0 and 1 to an icon. When themeMode is 0 it picks the light icon, and for any
     * other mode the home_collection one. Example: gender 1 with themeMode 1 gives
     * home_collection_female. Any other gender returns -1, which is not a valid resource id, so
     * callers need to handle it.
     */
    final int genderIconRes(int gender) {
        int res = -1;
        switch (gender) {
	        case 0:
	            res = themeMode == 0 ? R.drawable.male_light: R.drawable.home_collection_male;
	            break;
	
	        case 1:
	            res = themeMode == 0 ? R.drawable.female_light : R.drawable.home_collection_female;
	            break;
        }
        return res;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 31:
                handler.post(loadTask);
                break;

            case 1:
                adapter.setState(2);
                break;
                
        }
    }

    @Override
    public void onStart2() {
        // onStart2 and onFinish are also called directly by setChatButtonVisible. The background
        // set here is therefore the chat button's current look.
        rightButton.setBackgroundResource(R.drawable.chat_pressed);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        super.onStart2();
    }

    /**
     * If visible is true, the right button is shown and its background is set right away
     * through onFinish or onStart2 for the current theme; if false, the button is hidden.
     */
    public void setChatButtonVisible(boolean visible) {
        if(visible) {
            rightButton.setText("");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(chatButtonListener);
            // Calling the theme hook also resets the list divider and runs the base class hook, so
            // listView must already be set.
            if(themeMode == 1) {
                onFinish();
            } else {
                onStart2();
            }
        } else {
            // INVISIBLE keeps the button's space in the title bar, unlike GONE.
            rightButton.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onFinish() {
        rightButton.setBackgroundResource(R.drawable.chat_normal);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        super.onFinish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.qx_latyout_listview);

        Bundle extras = getIntent().getExtras();
        // Without extras there is no user to show.
        if (extras == null) {
            userMissing = true;
            exitActivity();
        } else {
            // The parcelable extra takes priority. The "user_id" string is only read when it is
            // absent.
            userInfo = (ApiSocketIOUserInfo) extras.getParcelable("user_info");
            if (userInfo == null) {
                String userId = extras.getString("user_id");
                if (userId == null) {
                    userMissing = true;
                    exitActivity();
                } else {
                    userInfo = new ApiSocketIOUserInfo();
                    userInfo.id = userId;
                }
            }
        }

        if (!userMissing) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sysato.kankan.intent.action.get_user_feed");
            filter.addAction("com.sysato.kankan.intent.action.get_other_user_profile");
            filter.addAction("com.sysato.kankan.intent.action.unfollow_one_user");
            filter.addAction("com.sysato.kankan.intent.action.follow_one_user");
            registerReceiver(userReceiver, filter);

            setTitleRes(R.string.my_home);
            listView = (ListView) findViewById(R.id.list);
            listView.setSelector(R.color.transparent);
            adapter = new OtherUserFeedAdapter(this, getApplicationContext());
            adapter.setEmptyText(R.string.user_no_feed);
            scrollListener = new OtherUserFollowLoader(this, getApplicationContext(), adapter);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(scrollListener);
            adapter.setOnRefreshListener(new OtherUserRefreshClickListener(this));

            // Starts as an empty User. The profile task started on the next line is kept separate
            // from the feed load posted after it.
            user = new User();
            AccountHelper.createStringUserTask(getApplicationContext(), userInfo.id);
            handler.post(loadTask);
        }
    }
    
    @Override
    protected void onDestroy() {
        unregisterSafely(userReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Any dialog still showing is hidden whenever the screen resumes.
        hideDialog();
        super.onResume();
    }
}
