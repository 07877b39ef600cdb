/*
 * Reacts to service result broadcasts for any BaseActivity. Three actions resume a pending link:
 * when the awaited data load succeeds, activity.pushUrl is passed to handleUrl again. Another
 * action keeps the cached VIP state of the signed-in user current, and the last shows a toast when
 * too many logins are reported.
 */
package com.sysato.kankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.Kankan;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.User;
import com.sysato.kankan.util.UrlRouter;

class ServiceEventReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ServiceEventReceiver(BaseActivity host) {
        activity = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.get_video_info".equals(action)) {
            // The dialog is hidden before any extras check, so it closes even on failure or for a
            // different video.
            activity.hideDialog();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int videoId = extras.getInt("video_id", -1);
                // The result must be for the video named in pushUrl; a missing video_id reads as
                // -1 and does not match.
                if (activity.pushUrl != null &&
                    videoId == UrlRouter.videoIdOf(activity.pushUrl)) {
                    boolean success = extras.getBoolean("success", false);
                    if (success) {
                        activity.handleUrl(activity.pushUrl);
                    }
                }
            }
        } else if (action.equals("com.sysato.kankan.intent.action.get_detail_people")) {
            activity.hideDialog();
            Bundle extras = intent.getExtras();
            if (extras != null && activity.pushUrl != null) {
                boolean success = extras.getBoolean("success", false);
                // Only pushUrl values whose UrlRouter.hostCode is 9 or 10 are resumed by this
                // action.
                if (success &&
                    (UrlRouter.hostCode(activity.pushUrl)
                       == 9 ||
                     UrlRouter.hostCode(activity.pushUrl)
                       == 10)) {
                    activity.handleUrl(activity.pushUrl);
                }
            }
        } else if ("com.sysato.kankan.intent.action.get_search_cache".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                boolean success = extras.getBoolean("success", false);
                // No dialog is hidden for this action, and an empty or null pushUrl is skipped.
                if (success && !TextUtils.isEmpty(activity.pushUrl)) {
                    activity.handleUrl(activity.pushUrl);
                }
            }
        } else if ("com.sysato.kankan.intent.action.get_user_profile_finish".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Boolean success = extras.getBoolean("success", false);
                Boolean userIsCurrent = extras.getBoolean(
                        "user_is_current", false);
                // A reply about the current user refreshes the check time even when success is
                // false. The time is stored in seconds, so 12,345,678 ms becomes 12,345.
                if (userIsCurrent) {
                    Kankan.vipCheckTime = System.currentTimeMillis() / 1000;
                }
                if (success) {
                    String userId = extras.getString("user_id");
                    // The profile is applied only when it belongs to the stored user id, so
                    // results for other users leave the VIP state alone.
                    if (userId.equals(AppPrefs.getUserId(
                                        activity.getApplicationContext()))) {
                        // The User arrives as a Parcelable under service_result; a null one leaves
                        // all VIP fields unchanged.
                        User user = extras.getParcelable("service_result");
                        if (user != null) {
                            Kankan.vipCheckTime =
                                System.currentTimeMillis() / 1000;
                            Kankan.vipDuration = user.vipDuration;
                            // A nonzero vipDuration is treated as VIP.
                            AppPrefs.setUserVip(
                                    activity.getApplicationContext(),
                                    (user.vipDuration != 0));
                        }
                    }
                }
            }
        } else if ("com.sysato.kankan.intent.action.too_many_login".equals(action)) {
            Toast.makeText(activity.getApplicationContext(),
                           R.string.login_too_many,
                           Toast.LENGTH_SHORT).show();
        }
    }

}
