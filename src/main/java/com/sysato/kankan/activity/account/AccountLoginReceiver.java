/*
 * Turns account-related broadcasts into updates on the logged-in account screen, and tells the
 * user how each one went. It dispatches on the intent action and reads its results from the
 * extras. Some results go to the activity's handler as message codes (31 or 1). Others call back
 * into the activity to show settings, refresh the feed adapter, finish it, or move to the
 * logged-out screen. Every branch reads and writes fields of the activity passed in at
 * construction, so it must only run while that activity is alive and registered.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.cache.FollowFeedCache;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.util.AccountHelper;

class AccountLoginReceiver extends BroadcastReceiver {

    /**
     * Screen that owns the handler, scroll listener, feed adapter and follow count that every
     * branch updates.
     */
    final AccountLoginActivity activity;

    AccountLoginReceiver(AccountLoginActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.sysato.kankan.intent.action.get_follow_feeds_finish".equals(action)) {
            Bundle resultExtra = intent.getExtras();
            if (resultExtra != null) {
                boolean hasUpdate = resultExtra.getBoolean("success");
                // The loading state is cleared only when extras are present; with no extras the
                // handler still gets code 1, but finishLoading is not called.
                activity.scrollListener.finishLoading();
                if (hasUpdate) {
                    // A true "success" sends code 31; a false or absent flag sends code 1, because
                    // Bundle.getBoolean defaults to false.
                    activity.handler.sendEmptyMessage(31);
                } else {
                    activity.handler.sendEmptyMessage(1);
                }
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        } else if ("com.sysato.kankan.intent.action.get_user_feed_ispublic".equals(action)) {
            Bundle resultExtra = intent.getExtras();
            if (resultExtra != null) {
                boolean success = resultExtra.getBoolean("success");
                if (success) {
                    // The whole result bundle is handed over, so the activity reads the public
                    // flag itself; a failed query leaves the screen unchanged.
                    activity.showPublicSettingIfHidden(resultExtra);
                }
            }
        } else if ("com.sysato.kankan.intent.action.set_user_feed_ispublic".equals(action)) {
            Bundle res = intent.getExtras();
            if (res != null) {
                boolean success = res.getBoolean("success");
                if (success) {
                    Toast.makeText(activity, R.string.setting_success, Toast.LENGTH_SHORT).show();
                } else {
                    // Failure and missing extras both show the same user_setting_public message.
                    Toast.makeText(activity, R.string.user_setting_public, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.user_setting_public, Toast.LENGTH_SHORT).show();
            }
        } else if ("com.sysato.kankan.intent.action.get_one_message".equals(action)) {

            // Reloads the unread count for the stored user id from the local store, then redraws
            // the list so the new count is shown.
            activity.followCount = UserDataStore.getUnreadCount(AppPrefs.getUserId(activity));
            activity.feedAdapter.notifyDataSetChanged();
        } else if ("com.sysato.kankan.intent.action.follow_one_user".equals(action)) {
            // Following or unfollowing changes the profile counts, so both actions start the same
            // profile reload.
            AccountHelper.createUserProfileTask(activity);
        } else if ("com.sysato.kankan.intent.action.unfollow_one_user".equals(action)) {
            AccountHelper.createUserProfileTask(activity);
        } else if ("com.sysato.kankan.intent.action.unlogin".equals(action)) {
            // Logout elsewhere in the app broadcasts this action, which closes this screen.
            activity.finish();
        } else if ("com.sysato.kankan.intent.action.get_user_profile_finish".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String userId = bundle.getString("user_id");

                // No stored user id means the session is gone: go to the logged-out screen instead
                // of refreshing.
                if (AppPrefs.getUserId(activity) == null) {
                    activity.startNextActivity(activity, AccountUnLoginActivity.class);
                    activity.finish();
                } else if (userId != null && userId.equals(AppPrefs.getUserId(activity))) {
                    // The chat request is started from the newest stored message id, so only later
                    // messages are asked for.
                    AccountHelper.createUserChatTask(activity, UserDataStore.getLatestMessageId());
                    // The cached feeds are cleared before they are fetched again, so the reload
                    // starts from empty rather than merging with stale entries.
                    FollowFeedCache.clear(AppPrefs.getUserId(activity));
                    FollowFeedCache.getFeeds(activity, AppPrefs.getUserId(activity));

                    activity.feedAdapter.notifyDataSetChanged();
                    activity.hideDialog();
                }
            }
        } else if ("com.sysato.kankan.intent.action.upload_post_finish".equals(action)) {
            Bundle bundle = intent.getExtras();
            // Unlike the branches above, the extras are read with no null check.
            boolean success = bundle.getBoolean("success");
            if (success) {
                activity.feedAdapter.notifyDataSetChanged();
                Toast.makeText(activity, R.string.upload_image_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.upload_image_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
