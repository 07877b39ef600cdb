/*
 * Receiver that reports the end of an episode-detail fetch to EpisodeDetailActivity's handler.
 * When the broadcast carries extras, it posts message 85 on success and 86 otherwise. Both
 * messages carry from_num in arg1 and to_num in arg2, so the handler can tell which range
 * finished. Broadcasts without extras or with another action are ignored.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class EpisodeDetailReceiver extends BroadcastReceiver {
    final EpisodeDetailActivity activity;

    EpisodeDetailReceiver(EpisodeDetailActivity link) {
        super();
        activity = link;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.get_episode_detail_finish".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                boolean success = extras.getBoolean("success", false);
                if (success) {
                    // Missing range keys read as 0, the default of Bundle.getInt.
                    int fromNum = extras.getInt("from_num");
                    int toNum = extras.getInt("to_num");

                    // obtainMessage takes a pooled Message already targeted at this handler, so
                    // only the two args need filling before sending.
                    Message message = activity.handler.obtainMessage(85);
                    message.arg1 = fromNum;
                    message.arg2 = toNum;
                    activity.handler.sendMessage(message);
                } else {
                    int fromNum = extras.getInt("from_num");
                    int toNum = extras.getInt("to_num");

                    Message message = activity.handler.obtainMessage(86);
                    message.arg1 = fromNum;
                    message.arg2 = toNum;
                    activity.handler.sendMessage(message);
                }
            }
        }
    }
}
