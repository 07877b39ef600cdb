/*
 * Loads short reviews for a given video, copies them onto the caller's VideoInfo object on
 * success, and broadcasts the outcome with taskId and, on success, the video id.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.VideoInfo;
import com.bravovio.task.BackgroundTask;

/**
 * 获取豆瓣短评列表
 */
public class DoubanReviewsTask extends BackgroundTask {

	/**
	 * 视频信息
	 */
	private VideoInfo video;

	/**
	 * 构造.
	 * 
	 * @param context
	 *            上下文
	 * @param video
	 *            视频信息
	 */
	public DoubanReviewsTask(Context context, VideoInfo video) {
		super(context);
		this.video = video;
	}

	@Override
	public void doInBackground() {
		VideoInfo videoInfo = null;

		try {
			videoInfo = ServiceClient.getInstance().loadDoubanReviews(video);
		} catch (ServiceException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_douban_reviews_finish");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", videoInfo != null);
		if (videoInfo != null) {
			// Only the doubanReviews field is copied into the caller's object; the other fields of
			// the returned VideoInfo are dropped, and the caller's object is written from inside
			// doInBackground.
			video.doubanReviews = videoInfo.doubanReviews;
			bundle.putInt("video_id", videoInfo.id);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
