/*
 * Fetches another user's profile on a background thread and reports it by broadcast. The intent
 * carries task_id, success and user_id, and adds the user as a parcelable when one came back.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.ServiceResult;
import com.bravovio.task.BackgroundTask;

import java.io.IOException;

class GetOtherUserProfileTask extends BackgroundTask {
	private String userId;

	public GetOtherUserProfileTask(Context context, String userId) {
		super(context);
		this.userId = userId;
	}

	@Override
	protected void doInBackground() {
		ServiceResult result = null;

		// Service and I/O errors are swallowed, so result stays null and becomes success=false
		// below.
		try {
			result = ServiceClient.getInstance().getUserProfile(userId);
		} catch (ServiceException e) {
		} catch (IOException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_other_user_profile");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", result != null && result.isSuccess());
		bundle.putString("user_id", userId);
		// The profile is attached whenever the result holds a user, even if isSuccess is false, so
		// receivers should check success first.
		if (result != null && result.user != null) {
			bundle.putParcelable("service_result", result.user);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
