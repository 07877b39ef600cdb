/*
 * Calls the service's upTag for one tag on a video in the background and broadcasts the video id,
 * tag id and success flag. It attaches the server message whenever any response came back,
 * successful or not.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.JsonBasicInfo;
import com.bravovio.task.BackgroundTask;

class UpdateDetailTagsTask extends BackgroundTask {

	private int detailTagId;
	private int videoId;

	public UpdateDetailTagsTask(Context context, int videoId, int gid) {
		this.context = context;
		this.videoId = videoId;
		this.detailTagId = gid;
	}

	@Override
	protected void doInBackground() {
		JsonBasicInfo result = null;
		// Exceptions leave result null, which gives success false and no message_result extra.
		try {
			result = ServiceClient.getInstance().upTag(detailTagId, videoId);
		} catch (Exception e) {
			// ignore
		}
		Intent intent = new Intent("com.sysato.kankan.intent.action.up_detail_tags");
		Bundle bundle = new Bundle();
		bundle.putInt("video_id", videoId);
		// The tag id is echoed on both outcomes, so the receiver knows which tag the answer is
		// for.
		bundle.putInt("detail_tagsid", detailTagId);
		boolean success = result != null && result.isSuccess() ? true : false;
		bundle.putBoolean("success", success);
		if (result != null)
		    bundle.putString("message_result", result.message);
		
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
