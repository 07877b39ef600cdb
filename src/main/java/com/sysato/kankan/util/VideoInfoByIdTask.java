/*
 * Loads full video info for a video id, stores a found video in VideoInfoCache, reports to an
 * optional callback, and broadcasts get_video_info with taskId, the requested id, a success flag
 * and the rebind flag. Callers pick one of two modes: a callback with rebind false, or a rebind
 * flag with no callback.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.VideoInfo;
import com.bravovio.task.BackgroundTask;

/**
 * 使用视频ID获取视频详细信息
 */
class VideoInfoByIdTask extends BackgroundTask {

	/**
	 * 视频ID
	 */
	private int videoId;
	
	/**
	 * 是否重新绑定
	 */
	private boolean rebind;

	/**
	 * 加载视频信息回调
	 */
	private VideoInfoCallback callback;

	/**
	 * 构造.
	 * 
	 * @param context
	 *            上下文
	 * @param videoId
	 *            视频ID
	 * @param callback
	 *            加载视频信息回调
	 */
	public VideoInfoByIdTask(Context context, int videoId,
			VideoInfoCallback callback) {
		super(context);
		this.videoId = videoId;
		this.callback = callback;
		this.rebind = false;
	}
	
	public VideoInfoByIdTask(Context context, int videoId, boolean rebind) {
		super(context);
		this.videoId = videoId;
		// This constructor leaves callback null, so only the broadcast reports the outcome.
		this.rebind = rebind;
	}

	@Override
	public void doInBackground() {
		VideoInfo videoInfo = null;

		try {
			videoInfo = ServiceClient.getInstance().getVideoInfo(videoId);
		} catch (ServiceException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_video_info");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putInt("video_id", videoId);
		bundle.putBoolean("success", videoInfo != null);
		bundle.putBoolean("is_rebind", rebind);
		if (videoInfo != null) {
			// 更新到本地缓存
			VideoInfoCache.putVideo(videoInfo);
		}
		
		intent.putExtras(bundle);
		
		// 回调
		if (callback != null) {
			if (videoInfo == null) {
				callback.onNotFound();
			} else {
				callback.onLoaded(videoInfo);
			}
		}
		
		
		context.sendBroadcast(intent);
	}

}
