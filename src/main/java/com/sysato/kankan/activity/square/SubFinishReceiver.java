/*
 * Relays a finished-load broadcast to its SquareSubActivity. When the broadcast's id matches the
 * activity's static showSquareId, it stores the parcelled AppResult in the static appResult field.
 * It then sends the activity's handler message 44, or 45 if no result came.
 */
package com.sysato.kankan.activity.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.types.AppResult;

class SubFinishReceiver extends BroadcastReceiver {

	final SquareSubActivity activity;

	SubFinishReceiver(SquareSubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.sysato.kankan.intent.action.get_spp_sub_finish".equals(action)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int showSquareId = extras.getInt("app_result_id");
				// Broadcasts for any other id are ignored and leave appResult unchanged; a missing
				// id extra reads as 0.
				if (SquareSubActivity.showSquareId == showSquareId) {
					SquareSubActivity.appResult = (AppResult) extras.getParcelable("app_result");
					if (SquareSubActivity.appResult != null) {
						activity.handler.sendEmptyMessage(44);
					} else {
						activity.handler.sendEmptyMessage(45);
					}
				}
			}
		}
	}
}
