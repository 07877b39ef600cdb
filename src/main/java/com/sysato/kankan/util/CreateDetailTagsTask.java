/*
 * Asks the service in the background to create a tag on a video and broadcasts the outcome. On
 * success it echoes the tag and attaches the result; otherwise it adds the server message whenever
 * a response came back.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.bravovio.task.BackgroundTask;

class CreateDetailTagsTask extends BackgroundTask {
	
	private String tag;
	private int videoId;
	public CreateDetailTagsTask(Context context, int videoId, String tag) {
		this.context = context;
		this.videoId = videoId;
		this.tag = tag;
	}

	
	@Override
	protected void doInBackground() {
		ApiTagsResult result = null;
		// Exceptions are swallowed and leave result null, which yields success false with no
		// message_result extra.
		try {
			result = ServiceClient.getInstance().createTag(videoId, tag);
		} catch (Exception e) {
			// ignore
		}
		Intent intent = new Intent("com.sysato.kankan.intent.action.create_detail_tags");
		Bundle bundle = new Bundle();
		bundle.putInt("video_id", videoId);
		if (result != null && result.isSuccess()) {
			bundle.putBoolean("success", true);
			bundle.putString("tag", tag);
			bundle.putParcelable("detail_tags", result);
		} else {
		    bundle.putBoolean("success", false);
			if (result != null)
			    bundle.putString("message_result",result.message);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
