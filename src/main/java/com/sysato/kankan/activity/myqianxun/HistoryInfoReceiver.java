/*
 * Passes the video-info broadcast on to HistoryActivity's handler as empty message 20. Broadcasts
 * with any other action are ignored.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HistoryInfoReceiver extends BroadcastReceiver {

    final HistoryActivity activity;

    HistoryInfoReceiver(HistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.sysato.kankan.intent.action.get_video_info".equals(intent.getAction())) {
            activity.handler.sendEmptyMessage(20);
        }
    }
}
