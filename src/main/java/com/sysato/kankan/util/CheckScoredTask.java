/*
 * Asks the service in the background whether a video has been scored, then broadcasts the outcome
 * tagged with this task's id so listeners can match it.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.bravovio.task.BackgroundTask;

class CheckScoredTask extends BackgroundTask {
	int videoId;

	public CheckScoredTask(Context context, int videoId) {
		super(context);
		this.videoId = videoId;
	}

	@Override
	public void doInBackground() {
		// A service failure still broadcasts, with success false and scored left false, so
		// receivers must check success before they read scored.
		boolean success = true;
		boolean scored = false;
		try {
			scored = ServiceClient.getInstance().isScored(videoId);
		} catch (ServiceException e) {
			success = false;
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.check_scored_finish");
		Bundle data = new Bundle();
		data.putInt("task_id", taskId);
		data.putBoolean("success", success);
		data.putBoolean("scored", scored);
		intent.putExtras(data);
		context.sendBroadcast(intent);
	}
}
