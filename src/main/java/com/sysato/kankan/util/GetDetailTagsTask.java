/*
 * Fetches a video's tags in the background and broadcasts them. The boolean passed at construction
 * is echoed back as the "tag" extra, but only when the fetch succeeds.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.bravovio.task.BackgroundTask;

class GetDetailTagsTask extends BackgroundTask {

	private boolean includeTag;
	private int videoId;

	public GetDetailTagsTask(Context context, int videoId, boolean detailTags) {
		this.context = context;
		this.videoId = videoId;
		this.includeTag = detailTags;
	}

	@Override
	protected void doInBackground() {
		ApiTagsResult result = null;
		// Any exception leaves result null and produces a broadcast with success false and no tag
		// flag.
		try {
			result = ServiceClient.getInstance().getTags(videoId);
		} catch (Exception e) {
			// ignore
		}
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_detail_tags");
		Bundle bundle = new Bundle();
		bundle.putInt("video_id", videoId);
		if (result != null && result.isSuccess()) {
			bundle.putBoolean("success", true);
			bundle.putParcelable("detail_tags", result);
			bundle.putBoolean("tag", includeTag);
		} else {
			bundle.putBoolean("success", false);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
