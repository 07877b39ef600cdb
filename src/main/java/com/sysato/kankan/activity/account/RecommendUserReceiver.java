/*
 * Turns the get_recommend_user broadcast into a message on the activity's handler: 34 when the
 * extras hold success set to true, 1 otherwise, including when there are no extras. Broadcasts
 * with any other action are ignored.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class RecommendUserReceiver extends BroadcastReceiver {

	final RecommendUserActivity activity;

	RecommendUserReceiver(RecommendUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.sysato.kankan.intent.action.get_recommend_user"
				.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// The false default means a missing success key counts as a failure.
				if (extras.getBoolean("success", false))
					activity.handler.sendEmptyMessage(34);
				else
					activity.handler.sendEmptyMessage(1);
			} else
				activity.handler.sendEmptyMessage(1);
		}
	}

}
