/*
 * Reloads a video's info by the id of a VideoInfo the caller holds, copies its updateInfo and
 * episodes onto that object, and broadcasts get_video_info with taskId, a success flag and, on
 * success, the video id.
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
 * 获取视频详细信息
 */
class VideoInfoTask extends BackgroundTask {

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
	public VideoInfoTask(Context context, VideoInfo video) {
		super(context);
		this.video = video;
	}

	@Override
	public void doInBackground() {
		VideoInfo videoInfo = null;

		try {
			videoInfo = ServiceClient.getInstance().getVideoInfo(video.id);
		} catch (ServiceException e) {
		}

		// This shares the get_video_info action with VideoInfoByIdTask, but it adds no is_rebind
		// key and, on failure, no video_id key.
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_video_info");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", videoInfo != null);
		// 如果成功，更新对应传入video的值
		if (videoInfo != null) {
			video.updateInfo = videoInfo.updateInfo;
			video.episodes = videoInfo.episodes;
			bundle.putInt("video_id", videoInfo.id);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
