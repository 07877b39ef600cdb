/*
 * Sends a user score for one video and broadcasts set_score_finish with taskId, a success flag and
 * the returned SetScoreResult under new_score, which is null when the call failed.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.SetScoreResult;
import com.bravovio.task.BackgroundTask;

/**
 * 评分设置
 */
class SetScoreTask extends BackgroundTask {
	// 参数
	int videoId;
	/**
	 * The score is passed to setScore unchanged; no range is checked here.
	 */
	int score;

	/**
	 * 构造.
	 * @param context
	 * @param videoId 影片ID
	 * @param score 评分
	 */
	public SetScoreTask(Context context, int videoId, int score) {
		super(context);
		this.videoId = videoId;
		this.score = score;
	}
	
	@Override
	public void doInBackground() {
		SetScoreResult result = null;
		try {
			// Any ServiceException leaves result null, which the broadcast reports as success
			// false.
			result = ServiceClient.getInstance().setScore(videoId, score);
		} catch (ServiceException e) {}

		// 发送回传通知，主线程中处理
		Intent intent = new Intent("com.sysato.kankan.intent.action.set_score_finish");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", result != null);
		bundle.putParcelable("new_score", result);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
