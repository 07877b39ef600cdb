/*
 * Pushes the user's name, sex, age and signature to the service in a single updateProfile call. It
 * then broadcasts the task id and whether the update succeeded.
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

class UpdateUserInfoTask extends BackgroundTask {

	private String userName;
	private String signature;
	private int sex;
	private int age;

	public UpdateUserInfoTask(Context context, String userName, int sex, int age, String signature) {
		super(context);
		this.userName = userName;
		this.sex = sex;
		this.age = age;
		this.signature = signature;
	}

	@Override
	public void doInBackground() {
		ServiceResult result = null;

		// Service and I/O failures leave result null, which is broadcast as success=false.
		try {
			result = ServiceClient.getInstance().updateProfile(userName, sex, age, signature);
		} catch (ServiceException e) {
		} catch (IOException e) {
		}
		Intent intent = new Intent("com.sysato.kankan.intent.action.update_user_info");
		Bundle bundle = new Bundle();
		// task_id lets a receiver match this broadcast to the task it started, since every update
		// uses the same action.
		bundle.putInt("task_id", this.taskId);
		bundle.putBoolean("success", result != null && result.isSuccess());
		intent.putExtras(bundle);
		context.sendBroadcast(intent);        
	}

}
