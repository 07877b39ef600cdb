/*
 * Broadcast receiver that turns a get_user_feed result into a message on the feed activity's
 * handler. For that action it sends message 31 only when a successful result belongs to the user
 * id stored in AppPrefs. In every other case, including failure, a different user id or missing
 * extras, it sends message 1. Other actions are ignored.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.AppPrefs;

class FeedUpdateReceiver extends BroadcastReceiver {

    final MyFeedActivity activity;

    FeedUpdateReceiver(MyFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // finishLoading runs only when extras exist; a null bundle just sends message 1.
        if ("com.sysato.kankan.intent.action.get_user_feed".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                boolean result = extras.getBoolean("success");
                activity.scrollListener.finishLoading();
                if (result) {
                    String userIdString = extras.getString("user_id");
                    // Example: a success for user id "42" while AppPrefs holds "42" sends 31; the
                    // same broadcast after switching to another account sends 1.
                    if (userIdString.equals(AppPrefs
                            .getUserId(activity.getApplicationContext()))) {
                        activity.handler.sendEmptyMessage(31);
                    } else {
                        activity.handler.sendEmptyMessage(1);
                    }
                } else {
                    // 失败
                    activity.handler.sendEmptyMessage(1);
                }
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        }
    }

}
