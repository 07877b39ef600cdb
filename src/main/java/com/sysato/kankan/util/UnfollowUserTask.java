/*
 * Unfollows a user through the service and broadcasts success and the user id. These go out as
 * plain intent extras, not through a Bundle.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.JsonBasicInfo;
import com.bravovio.task.BackgroundTask;

class UnfollowUserTask extends BackgroundTask {
	private String userId;

	public UnfollowUserTask(Context context, String userId) {
		this.context = context;
		this.userId = userId;
	}

	@Override
	protected void doInBackground() {
		JsonBasicInfo result = null;
		// Every exception is caught here, not just service errors.
		try {
			result = ServiceClient.getInstance().unfollow(userId);
		} catch (Exception e) { 
		}
		
		Intent intent = new Intent("com.sysato.kankan.intent.action.unfollow_one_user");
		// Success means the status string equals "success" exactly; isSuccess is not used.
		intent.putExtra("success", result != null && 
				result.status.equals("success"));
		intent.putExtra("user_id", userId);
		context.sendBroadcast(intent);
	}

}
