/*
 * Confirm handler for the clear dialog. It closes the dialog and marks pending messages sent in
 * the user data store. It then refreshes the message list and broadcasts update_channel, in that
 * order.
 */
package com.sysato.kankan.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.sysato.kankan.db.UserDataStore;

class ChannelClearDialogListener implements DialogInterface.OnClickListener {
  final MoreMessageActivity activity;

  ChannelClearDialogListener(MoreMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    UserDataStore.markPendingMessagesSent();
    activity.adapter.refresh();
    activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
  }
}
