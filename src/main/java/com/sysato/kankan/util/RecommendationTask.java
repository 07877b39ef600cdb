/*
 * Fetches the recommendation list and broadcasts a finish intent with taskId, a success flag and,
 * only when the call returned a result, the list itself; nothing is cached here.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.RecommendationList;
import com.bravovio.task.BackgroundTask;

/**
 * 获取推荐列表
 */
class RecommendationTask extends BackgroundTask {

	/**
	 * 构造.
	 * @param context 上下文
	 */
	public RecommendationTask(Context context) {
		super(context);
	}

	@Override
	public void doInBackground() {
		RecommendationList result = null;

		try {
			result = ServiceClient.getInstance().getRecommendation();
		} catch (ServiceException e) {}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_recommendation_finish");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", result != null);
		// On failure the recommendation_result key is left out, so receivers should check success
		// before reading it.
		if (result != null) {
			bundle.putParcelable("recommendation_result", result);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
