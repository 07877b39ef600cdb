/*
 * Records the timeline and outcome of one ad as public fields and renders them as a JSON-style
 * string. Each field starts at -1 and counts as set once it is zero or more. toString writes only
 * the fields that are set, so the output shows how far the ad got.
 */
package com.bravovio.ad.splashcache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class AdEventLog {

	/** 广告初始化开始的系统时间 */
	public long initTime = -1L;
	
	public String webUrl;
	/** 获取广告的接口开始时间 */
	public int webStart = -1;
	/** 获取广告的接口结束时间 */
	public int webEnd = -1;
	/**
	 * Only the sign is used by toString: negative writes null, positive writes "get ad" and zero
	 * writes "no ad".
	 */
	public int webResult;	// <0: unknown, 0: no ad, >0: get ad
	
	/** 开始播放的系统时间 */
	public long playStart = -1L;
	/** 广告播放错误 */
	public int error = -1;
	/** 广告播放超时 */
	public int timeout = -1;
	/** 广告播放准备完成 */
	public int prepared = -1;
	/** 用户跳过 */
	public int skip = -1;
	/** 播放完成时间 */
	public int complete = -1;
	/** 广告关闭的时间 */
	public int close = -1;
	/** 广告暂停的时间 */
	public int pause = -1;
	/** 广告暂停后继续的时间 */
	public int resume = -1;
	
	/** 广告播放的时长 */
	public int playedTime = -1;
	/** 实际播放的广告URL */
	public String playUrl;
	
	public String toString() {
		String result = null;
		// Returns null while the ad request has started but not finished, e.g. webStart=120 with
		// webEnd=-1; if the request never started, the other fields are still written.
		if (webStart < 0 || webEnd >= 0) {
			StringBuilder json = new StringBuilder();
			if (initTime >= 0L) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINA);
				json.append("\"init_time\":\"").append(dateFormat.format(new Date(initTime))).append("\",");
			}
			
			if (webStart >= 0) {
				json.append("\"web_url\":\"").append(webUrl).append("\",");
				json.append("\"web_start\":").append(webStart).append(",");
			}
			if (webEnd >= 0) {
				json.append("\"web_end\":").append(webEnd).append(",");
				if (webResult < 0) {
					json.append("\"web_result\":").append("null").append(",");
				} else if (webResult > 0) {
					json.append("\"web_result\":\"").append("get ad").append("\",");
				} else {
					json.append("\"web_result\":\"").append("no ad").append("\",");
				}
			}
			
			if (pause >= 0) {
				json.append("\"pause\":").append(pause).append(",");
			}
			if (resume >= 0) {
				json.append("\"resume\":").append(resume).append(",");
			}
			
			if (playStart >= 0L) {
				json.append("\"play_url\":\"").append(playUrl).append("\",");
				// "play" is the offset from initTime, cast to int; if initTime was never set (-1),
				// this yields playStart + 1 instead of an offset.
				json.append("\"play\":").append((int)(playStart - initTime)).append(",");
			}
			if (error >= 0) {
				json.append("\"error\":").append(error).append(",");
			}
			if (timeout >= 0) {
				json.append("\"timeout\":").append(timeout).append(",");
			}
			if (prepared >= 0) {
				json.append("\"prepared\":").append(prepared).append(",");
			}
			
			// played_time is written again after each of skip, complete and close that is set, so
			// the key can appear up to three times.
			if (skip >= 0) {
				json.append("\"skip\":").append(skip).append(",");
				json.append("\"played_time\":").append(playedTime).append(",");
			}
			if (complete >= 0) {
				json.append("\"complete\":").append(complete).append(",");
				json.append("\"played_time\":").append(playedTime).append(",");
			}
			if (close >= 0) {
				json.append("\"close\":").append(close).append(",");
				json.append("\"played_time\":").append(playedTime).append(",");
			}
			
			// Cuts the trailing comma; when nothing was appended, Math.max keeps the cut at 0 and
			// the result is "{}".
			result = String.format("{%s}", json.substring(0, Math.max(0, json.length() - 1)));
		}
		
		return result;
	}

}
