/*
 * Sends a flower to one target through the service client and broadcasts send_star_flower with the
 * outcome. The extras hold success, the server message when a result came back, and the
 * userBehavior flag passed through unchanged.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.SendFlowerResult;
import com.bravovio.task.BackgroundTask;

class SendFlowerTask extends BackgroundTask {
	private int targetId;
	private boolean isUserBehavior;

	public SendFlowerTask(Context context, int targetId, boolean userBehavior) {
		this.context = context;
		this.targetId = targetId;
		this.isUserBehavior = userBehavior;
	}

	@Override
	protected void doInBackground() {
		SendFlowerResult result = null;
		// Any exception is treated like no result: success is false and no message is added.
		try {
			result = ServiceClient.getInstance().sendFlower(targetId);
		} catch (Exception e) {
		}

		Intent intent = new Intent(
				"com.sysato.kankan.intent.action.send_star_flower");
		Bundle bundle = new Bundle();
		if (result != null) {
			bundle.putBoolean("success", result.isSuccess());
			bundle.putString("send_flower_message",
					result.message);
		} else {
			bundle.putBoolean("success", false);
		}
		bundle.putBoolean("is_user_behavoier", isUserBehavior);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
