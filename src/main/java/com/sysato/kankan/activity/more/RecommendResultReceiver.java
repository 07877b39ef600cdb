/*
 * Turns the recommendation-finished broadcast into a handler message for the activity. The message
 * has what 2 on success and 3 otherwise, the task id in arg1 (-1 if missing) and the parcelled
 * result in obj.
 */
package com.sysato.kankan.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class RecommendResultReceiver extends BroadcastReceiver {
    final MoreRecommendActivity activity;

    RecommendResultReceiver(MoreRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.sysato.kankan.intent.action.get_recommendation_finish".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // A broadcast without extras is dropped, so in that case the activity gets no message
            // at all.
            if (bundle != null) {
                Message msg = null;
                if (bundle.getBoolean("success", false)) {
                    msg = this.activity.handler.obtainMessage(2);
                } else {
                    msg = this.activity.handler.obtainMessage(3);
                }
                msg.arg1 = bundle.getInt("task_id", -1);
                msg.obj = bundle.getParcelable("recommendation_result");
                this.activity.handler.sendMessage(msg);
            }
        }
    }
}
