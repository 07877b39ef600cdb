/*
 * Loads episode details for the range fromNum to toNum of a video, stores them on the caller's
 * VideoInfo, and broadcasts a finish intent carrying taskId, the range and the success flag.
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
 * 更新视频的子集信息
 */
public class EpisodeDetailTask extends BackgroundTask {

	/**
	 * 视频信息
	 */
	private VideoInfo video;

	/**
	 * 起始集号
	 */
	private int fromNum;

	/**
	 * 结束集号
	 */
	private int toNum;

	/**
	 * 构造.
	 * 
	 * @param context
	 *            上下文
	 * @param video
	 *            视频信息
	 * @param fromNum
	 *            起始集号
	 * @param toNum
	 *            结束集号
	 */
	public EpisodeDetailTask(Context context, VideoInfo video, int fromNum, int toNum) {
		super(context);
		this.video = video;
		this.fromNum = fromNum;
		this.toNum = toNum;
	}

	@Override
	public void doInBackground() {
		VideoInfo videoInfo = null;

		try {
			videoInfo = ServiceClient.getInstance().loadTvPlots(video, fromNum, toNum);
		} catch (ServiceException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_episode_detail_finish");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", videoInfo != null);
		// The range goes into the broadcast on failure too, so a receiver can tell which range
		// failed and request it again.
		bundle.putInt("from_num", fromNum);
		bundle.putInt("to_num", toNum);
		if (videoInfo != null) {
			// The whole episodeDetailsCache reference is taken from the returned object; this code
			// does no merging of its own.
			video.episodeDetailsCache = videoInfo.episodeDetailsCache;
			bundle.putInt("video_id", videoInfo.id);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
