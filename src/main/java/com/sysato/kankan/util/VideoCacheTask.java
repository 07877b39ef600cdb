/*
 * Loads the video list for one category id, records it in VideoCache under category and taskId or
 * cancels that request on failure, and broadcasts get_video_cache with the category and a success
 * flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.cache.VideoCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.VideoSearchResult;
import com.bravovio.task.BackgroundTask;

/**
 * 读取视频列表缓存.
 */
class VideoCacheTask extends BackgroundTask {
	
	/**
	 * 视频分类ID
	 */
	private int category;
	
	/**
	 * 构造.
	 * @param context
	 * @param category
	 */
	public VideoCacheTask(Context context, int category) {
		super(context);
		this.category = category;
	}
	
	@Override
	public void doInBackground() {
		VideoSearchResult result = null;

		try {
			result = ServiceClient.getInstance().getCategoryVideos(category);
		} catch (ServiceException e) {}
		
		if (result != null) {
			VideoCache.onSearchResult(category, taskId, result);
		} else {
			VideoCache.cancelRequest(category, taskId);
		}
		
		// This is the same action ApiVideoTask sends for filtered list loads; here the only extras
		// are category and success.
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_video_cache");
		intent.putExtra("success", result != null);
		intent.putExtra("category", category);
		context.sendBroadcast(intent);
	}

}
