/*
 * Fetches one page of a filtered video list, then reports the outcome three ways: to
 * AppUtils.switchHost as a success flag, to VideoCache as a stored result or a cancelled request
 * keyed by the filter values and taskId, and as a get_video_cache broadcast carrying the same
 * filter values so a receiver can match it to its request.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.cache.VideoCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.ApiVideoResult;
import com.bravovio.task.BackgroundTask;

/**
 * 获取视频信息
 */
public class ApiVideoTask extends BackgroundTask {
	
	/**
	 * 视频类型
	 */
	private String type;
	
	/**
	 * 排序规则
	 */
	private int order;
	
	/**
	 * 类型标签
	 */
	private int tag;
	
	/**
	 * 地区
	 */
	private String area;
	
	/**
	 * 年份
	 */
	private String year;
	
	/**
	 * 页码，传入0时为-1
	 */
	private int page;
	
	/**
	 * 构造.
	 * @param context
	 * @param type 视频类型
	 * @param order 排序规则
	 * @param tag 标签值
	 * @param area 地区
	 * @param year 年份
	 * @param page 页码
	 */
	public ApiVideoTask(Context context, String type, int order, int tag,String area,String year, int page) {
		super(context);
		this.type = type;
		this.order = order;
		this.tag = tag;
		this.area = area;
		this.year = year;
		// A page of 0 is stored as -1 before it reaches getVideoList; for example page 0 becomes
		// -1, while page 2 stays 2.
		this.page = page == 0 ? -1 : page;
	}
	
	@Override
	public void doInBackground() {
		ApiVideoResult result = null;

		try {
			result = ServiceClient.getInstance().getVideoList(type, order, tag, -1, area, year, page);
		} catch (ServiceException e) {}

		AppUtils.switchHost(result != null);
		if (result != null) {
			VideoCache.onVideoResult(type, order, tag, year, area, taskId, result);
		} else {
			VideoCache.cancelRequest(type, order, tag, year, area, taskId);
		}
		
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_video_cache");
		intent.putExtra("success", result != null);
		intent.putExtra("type", type);
		intent.putExtra("order", order);
		intent.putExtra("tag", tag);
		intent.putExtra("year", year);
		intent.putExtra("area", area);
		context.sendBroadcast(intent);
	}

}
