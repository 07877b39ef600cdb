/*
 * Broadcast receiver that forwards a successful review-fetch result to the owning
 * DoubanListActivity's handler as message 80. It forwards only the matching action carrying a
 * "success" extra of true. Other actions, missing extras and failed fetches are dropped, so the
 * activity gets no message for them.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DoubanFinishReceiver extends BroadcastReceiver {
    final DoubanListActivity activity;

    DoubanFinishReceiver(DoubanListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.get_douban_reviews_finish".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing "success" key reads as false through the default, so it counts as a
                // failure.
                boolean finish = extras.getBoolean("success", false);
                if (finish) {
                    activity.handler.sendEmptyMessage(80);
                }
            }
        }
    }
};
