/*
 * Fetches one video through getYaoVideo and broadcasts it as video_info with a success flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.VideoInfo;
import com.bravovio.task.BackgroundTask;

/**
 * 获取摇一摇视频任务
 */
public class ShakeVideoTask extends BackgroundTask {
	
	/**
	 * 构造.
	 */
	public ShakeVideoTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void doInBackground() {
		VideoInfo info;
		try {
			info = ServiceClient.getInstance().getYaoVideo();
		} catch (Exception e) {
			info = null;
		}
		
		// 发送获取结束的广播，让Activity去处理
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_shake_video");
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", info != null);
		bundle.putParcelable("video_info", info);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
}
