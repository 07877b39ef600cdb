/*
 * Asks the service in the background for tag completions for a video and a typed prefix. It then
 * broadcasts the video id and a success flag, and on success it also attaches the parcelable
 * result.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.bravovio.task.BackgroundTask;

class AutoDetailTagsTask extends BackgroundTask {

	private String tag;
	private int videoId;
	public AutoDetailTagsTask(Context context, int videoId, String tag) {
		this.context = context;
		this.videoId = videoId;
		this.tag = tag;
	}
	@Override
	protected void doInBackground() {
		ApiTagsResult result = null;
		// Any exception leaves result null, so every kind of failure ends up as success false.
		try {
			result = ServiceClient.getInstance().autoCompleteTags(videoId, tag);
		} catch (Exception e) {
			// ignore
		}
		Intent intent = new Intent("com.sysato.kankan.intent.action.auto_detail_tags");
		Bundle bundle = new Bundle();
		bundle.putInt("video_id", videoId);
		if (result != null && result.isSuccess()) {
			bundle.putBoolean("success", true);
			bundle.putParcelable("detail_tags", result);
		} else {
			bundle.putBoolean("success", false);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
		
	}

}
