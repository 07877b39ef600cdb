/*
 * Reloads a video's full info by id, copies only its play addresses back onto the caller's
 * VideoInfo, and broadcasts get_video_address_finish with taskId, a success flag and, on success,
 * the video id.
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
 * 获取视频详细信息（地址）
 */
class VideoAddressTask extends BackgroundTask {

	/**
	 * 视频信息
	 */
	private VideoInfo video;

	/**
	 * 构造.
	 * 
	 * @param context 上下文
	 */
	public VideoAddressTask(Context context, VideoInfo video) {
		super(context);
		this.video = video;
	}

	@Override
	public void doInBackground() {
		VideoInfo videoInfo = null;

		try {
			// The video must be non-null, since its id is read before the call; the caller's
			// object is kept and updated in place.
			videoInfo = ServiceClient.getInstance().getVideoInfo(video.id);
		} catch (ServiceException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_video_address_finish");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", videoInfo != null);
		// 如果成功，更新对应传入video的值
		if (videoInfo != null) {
			video.playAddresses = videoInfo.playAddresses;
			bundle.putInt("video_id", videoInfo.id);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
