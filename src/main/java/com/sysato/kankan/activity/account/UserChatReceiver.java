/*
 * Maps chat broadcasts onto the activity: a send result posts handler message 37 on success and 1
 * on failure or missing extras, a single new message posts 38, and socket connect and disconnect
 * hide and show connectStatusView. Actions are matched by exact string equality, so any other
 * action does nothing.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UserChatReceiver extends BroadcastReceiver {

	final UserChatActivity activity;

	UserChatReceiver(UserChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.sysato.kankan.intent.action.send_message".equals(action)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Without a default, getBoolean returns false for a missing key, so that case also
				// posts 1.
				boolean success = extras.getBoolean("success");
				if (success) {
					activity.handler.sendEmptyMessage(37);
				} else
					activity.handler.sendEmptyMessage(1);
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		} else if ("com.sysato.kankan.intent.action.get_one_message".equals(action)) {
			activity.handler.sendEmptyMessage(38);
		} else if ("com.sysato.kankan.intent.action.connet_socket".equals(action)) {
			// The null checks make connect and disconnect broadcasts do nothing while
			// connectStatusView is unset.
			if (activity.connectStatusView != null)
				activity.connectStatusView.setVisibility(View.GONE);
		} else if ("com.sysato.kankan.intent.action.disconnet_socket".equals(action)) {
			if (activity.connectStatusView != null)
				activity.connectStatusView.setVisibility(View.VISIBLE);
		}
	}

}
