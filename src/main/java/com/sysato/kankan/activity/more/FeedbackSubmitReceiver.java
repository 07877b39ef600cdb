/*
 * Tells the submit activity's handler to process message 1 when update_feedback arrives. Every
 * other action is ignored, and the broadcast's extras are never read.
 */
package com.sysato.kankan.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FeedbackSubmitReceiver extends BroadcastReceiver {
  final MoreFeedbackSubmitActivity activity;

  FeedbackSubmitReceiver(MoreFeedbackSubmitActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.sysato.kankan.intent.action.update_feedback".equals(action))
      activity.handler.sendEmptyMessage(1);
  }
}
