/*
 * Handles the shake-video broadcast by updating ShakeActivity's canceled, dataLoaded and finished
 * flags, then showing either the video or a network error. A successful, uncanceled result that
 * has extras returns early. Every other outcome falls through to the shared reset-and-error path
 * at the end.
 */
package com.sysato.kankan.activity.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.types.VideoInfo;

class ShakeVideoReceiver extends BroadcastReceiver {

	final ShakeActivity activity;

	ShakeVideoReceiver(ShakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.sysato.kankan.intent.action.get_shake_video")) {
			boolean success = false;
			Bundle extras = intent.getExtras();
			if (extras != null) {
				success = extras.getBoolean("success");
				// Both conditions must hold. A result that arrives after the user canceled is
				// handled the same way as a failed request.
				if (!activity.canceled & success) {
					activity.hideDialog();
					activity.videoInfo = (VideoInfo) extras
							.getParcelable("video_info");

					if (activity.videoInfo != null) {
						// 获取视频成功，判断是否有异步请求指令，有则立即显示。
						activity.dataLoaded = true;
						activity.canceled = false;
						if (activity.finished) {
							activity.showVideoInfo();
							activity.finished = false;
						}
					} else {
						// 获取视频信息为空。
						activity.showNoNetworkError();
					}
					return;
				}
			}
			// Reached when extras are missing, the request failed, or it was canceled. All three
			// flags are cleared so no pending display or loaded state is carried forward.
			activity.canceled = false;
			activity.dataLoaded = false;
			activity.finished = false;
			activity.hideDialog();
			activity.showNoNetworkError();
		}
	}
}
