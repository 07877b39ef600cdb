/*
 * Forwards feedback broadcasts to the activity's handler. update_feedback becomes an empty message
 * 1. get_feedback_finish becomes message 4 on success or 5 otherwise, carrying the task id and the
 * parcelable result.
 */
package com.sysato.kankan.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class FeedbackReceiver extends BroadcastReceiver {
  final MoreFeedbackActivity activity;

  FeedbackReceiver(MoreFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.sysato.kankan.intent.action.update_feedback".equals(action)) {
      activity.handler.sendEmptyMessage(1);
    } else if ("com.sysato.kankan.intent.action.get_feedback_finish".equals(action)) {
      Bundle bundle = intent.getExtras();
      // With no extras the broadcast is ignored and the handler gets nothing.
      if (bundle != null) {
        Message msg;
        if (bundle.getBoolean("success", false))
          msg = activity.handler.obtainMessage(4);
        else
          msg = activity.handler.obtainMessage(5);
        // A missing task id arrives as -1, and a missing result arrives as a null obj.
        msg.arg1 = bundle.getInt("task_id", -1);
        msg.obj = bundle.getParcelable("feedback_result");
        activity.handler.sendMessage(msg);
      }
    }
  }
}
