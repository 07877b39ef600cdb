/*
 * Turns the finished-feeds broadcast into a message for FeedActivity's handler: 110 when the
 * "success" extra is true, otherwise 111. A broadcast with another action, or with no extras at
 * all, sends no message.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class FeedFinishReceiver extends BroadcastReceiver {

    final FeedActivity activity;

    FeedFinishReceiver(final FeedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message msg;
        if (!"com.sysato.kankan.intent.action.get_user_feeds_finish".equals(intent.getAction())) {
            return;
        }

        Bundle b = intent.getExtras();
        if (b != null) {
            // A missing "success" key reads as false and so gives message 111.
            if (b.getBoolean("success", false)) {
                msg = activity.handler.obtainMessage(110);
            } else {
                msg = activity.handler.obtainMessage(111);
            }

            activity.handler.sendMessage(msg);
        }
    }
}
