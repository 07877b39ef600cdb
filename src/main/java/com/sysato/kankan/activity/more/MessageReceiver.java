/*
 * Asks the message activity's handler to process message 1 when get_message_finish arrives, but
 * only once the adapter exists. Other actions are ignored.
 */
package com.sysato.kankan.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {
  final MoreMessageActivity activity;

  MessageReceiver(MoreMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (("com.sysato.kankan.intent.action.get_message_finish".equals(action)) && (activity.adapter != null))
     {
      activity.handler.sendEmptyMessage(1);
    }
  }
}
