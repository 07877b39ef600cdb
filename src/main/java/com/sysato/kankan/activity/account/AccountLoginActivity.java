/*
 * Logged-in account tab built on MySysatoActivity. onCreate registers one receiver for nine feed,
 * visibility, message, follow, login, profile and upload actions, then sets up the list with
 * AccountFeedAdapter and AccountLoadTask as scroll listener. It reads the unread count, asks
 * whether the feed is public, and queues FeedListLoader to fill the list. handleMessage either
 * reposts that loader or marks the adapter as failed, and the theme callbacks swap the divider and
 * redraw.
 */
package com.sysato.kankan.activity.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.myqianxun.MySysatoActivity;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.util.AccountHelper;

import java.io.File;

/**
 * The account tab while logged in: the user's header card (post, avatar, counts) over the feed of
 * the users they follow, with links to follows, fans, messages, own feed, awards, recommended users
 * and profile editing.
 */
public class AccountLoginActivity extends MySysatoActivity {
    private ListView listView;
    BaseLoadTask scrollListener;
    AccountFeedAdapter feedAdapter;
    /** Unread chat messages, shown on the header card. */
    int followCount;

    /**
     * One receiver for every action registered in onCreate; removed in onDestroy.
     */
    private BroadcastReceiver receiver = new AccountLoginReceiver(this);
    /**
     * Queued once from onCreate and again on message 31, so the same loader refills the list each
     * time.
     */
    private Runnable loadTask = new FeedListLoader(this);

    View.OnClickListener galleryClickListener = new EditProfileClickListener(this);
    View.OnClickListener retryClickListener = new VipPostClickListener(this);
    View.OnClickListener publicClickListener = new OpenMyFollowListener(this);
    View.OnClickListener reloadClickListener = new OpenMyFollowedListener(this);
    View.OnClickListener cameraClickListener = new AccountLoginMyMsgListener(this);
    View.OnClickListener loginClickListener = new OpenMyFeedListener(this);
    View.OnClickListener photoClickListener = new OpenMyAwardsListener(this);
    View.OnClickListener moreClickListener = new FeedItemClickListener2(this);
    View.OnClickListener followClickListener = new UserInfoClickListener(this);
    View.OnClickListener recommendClickListener = new OpenRecommendUserListener(this);

    /**
     * Where the user's VIP post (header picture) is kept once picked.
     */
    static String buildTmpPath(String uid) {
        // The same uid always gives the same path, so each user has one fixed file. For example,
        // uid 42 gives the external storage path plus /sysato/kankan/post_42.
        return Environment.getExternalStorageDirectory().getPath() + "/sysato/kankan/post_" + uid;
    }

    /**
     * Same icons as OtherUserDetailActivity.genderIconRes; -1 for an unknown gender.
     */
    final int genderIcon(int gender) {
        int res = -1;
        switch (gender) {
            case 0:
                // themeMode 0 picks the light icon set; for example, gender 1 with any other
                // themeMode gives home_collection_female.
                res = themeMode == 0 ? R.drawable.male_light : R.drawable.home_collection_male;
                break;

            case 1:
                res = themeMode == 0 ? R.drawable.female_light : R.drawable.home_collection_female;
                break;
        }
        return res;
    }

    /**
     * Asks whether to make the feed public when the server says it is hidden (user_is_public other
     * than 1).
     */
    void showPublicSettingIfHidden(Bundle extras) {
        // getInt returns 0 when the key is missing, so extras without user_is_public also show the
        // dialog.
        if (extras.getInt("user_is_public") != 1) {
            // showDialog builds dialog 20 once through onCreateDialog and reuses it on later
            // calls.
            showDialog(20);
        }
    }

    /**
     * Message 31 shows the loaded feed, message 1 the error row.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 31:
                handler.post(loadTask);
                break;

            case 1:
                feedAdapter.setState(2);
                break;
        }
        // Every message, handled above or not, is also passed to the parent's handleMessage.
        super.handleMessage(msg);
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Light theme uses the light divider; notifyDataSetChanged makes the rows redraw in the
        // new theme.
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dark theme restores the dark divider and redraws the rows the same way.
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Dialog 19 picks the VIP post from the camera or the gallery; dialog 20 asks whether to make
     * the feed public.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 19: {
                ListDialog dialog = new ListDialog(this, R.array.image_source, null);
                dialog.setTitle(R.string.vip_post_title);
                dialog.setItemListener(new PostPickListener(this, dialog));
                return dialog;
            }
            case 20: {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle(R.string.user_feed_public_prompt);
                dialog.setConfirmText(R.string.user_feed_public);
                dialog.setCancelText(R.string.user_feed_onlyme);
                dialog.setActionListener(new LoginStatusListener(this));
                return dialog;
            }
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Requests 91 (camera, written straight to the post path) and 92 (gallery) upload the picked
     * picture as the VIP post.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request, or a cancelled pick, goes to the parent.
        if ((requestCode == 91 || requestCode == 92) && resultCode == RESULT_OK) {
            String path = buildTmpPath(AppPrefs.getUserId(this));
            // The order of the checks matters. A camera result (91) needs no data because the
            // picture is already at the path. A gallery result is copied there first and uploaded
            // only if the copy succeeds, and one with null data is dropped.
            if (requestCode == 91 || (data != null && EditProfileActivity.saveImage(this, data.getData(), path))) {
                AccountHelper.createUserFileTask(getApplicationContext(), new File(path));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishOtherActivities(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.get_follow_feeds_finish");
        filter.addAction("com.sysato.kankan.intent.action.get_user_feed_ispublic");
        filter.addAction("com.sysato.kankan.intent.action.set_user_feed_ispublic");
        filter.addAction("com.sysato.kankan.intent.action.get_one_message");
        filter.addAction("com.sysato.kankan.intent.action.follow_one_user");
        filter.addAction("com.sysato.kankan.intent.action.unfollow_one_user");
        filter.addAction("com.sysato.kankan.intent.action.unlogin");
        filter.addAction("com.sysato.kankan.intent.action.get_user_profile_finish");
        filter.addAction("com.sysato.kankan.intent.action.upload_post_finish");
        // Registered before the views exist. Delivery on the main thread cannot happen until
        // onCreate returns, so the list and adapter are set by then.
        registerReceiver(receiver, filter);

        setPageLayout(R.layout.qx_latyout_listview);
        selectTabView(4);

        listView = (ListView) findViewById(R.id.list);
        listView.setSelector(R.color.transparent);
        feedAdapter = new AccountFeedAdapter(this, getApplicationContext());
        feedAdapter.setEmptyText(R.string.no_follow_feed);
        feedAdapter.setOnRefreshListener(new ShareClickListener(this));
        scrollListener = new AccountLoadTask(this, getApplicationContext(), feedAdapter);
        listView.setAdapter(feedAdapter);
        listView.setOnScrollListener(scrollListener);

        // Read from the local store once, before the first feed load.
        followCount = UserDataStore.getUnreadCount(AppPrefs.getUserId(this));
        AccountHelper.createIsFeedsPublicTask(getApplicationContext());
        // The first feed load is queued on the handler rather than run inline.
        handler.post(loadTask);
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(receiver);
        super.onDestroy();
    }
}
