/*
 * Fetches related videos for one video in the background, writes them into the VideoInfo it was
 * given, and broadcasts completion tagged with the task id.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSearchResult;
import com.bravovio.task.BackgroundTask;

public class GetAlsoLikesTask extends BackgroundTask {
	private VideoInfo video;

	public GetAlsoLikesTask(Context context, VideoInfo video) {
		super(context);
		this.video = video;
	}

	@Override
	public void doInBackground() {
		VideoSearchResult result = null;
		try {
			result = ServiceClient.getInstance().getAlsoLikes(video.id);
		} catch (ServiceException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_also_likes_finish");
		Bundle data = new Bundle();
		data.putInt("task_id", taskId);
		// success only means a result object came back; related and video_id are set only in that
		// case, so a failed broadcast carries no video_id and leaves the video untouched.
		data.putBoolean("success", result != null);
		if (result != null) {
			video.related = result.videos;
			data.putInt("video_id", video.id);
		}
		intent.putExtras(data);
		context.sendBroadcast(intent);
	}
}
