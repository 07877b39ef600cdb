/*
 * Loads an app result for appId through getSquares, stores any non-null result in AppResultCache,
 * and broadcasts completion with the result, its id and a success flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.AppResult;
import com.bravovio.task.BackgroundTask;

/**
 * 获取应用结果
 */
class AppResultTask extends BackgroundTask {

	// 应用结果id，0以外时为SPP子项
	private int appId = 0;

	/**
	 * 构造.
	 * @param context 上下文
	 * @param appId 应用结果id
	 */
	public AppResultTask(Context context, int appId) {
		super(context);
		this.appId = appId;
	}

	@Override
	public void doInBackground() {
		AppResult result = null;

		try {
			result = ServiceClient.getInstance().getSquares(appId);
		} catch (ServiceException e) {}
		
		// 存入应用结果
		if (result != null) {
			AppResultCache.saveAppResult(result, appId);
		}

		// 发送获取结束的广播，让Activity去处理
		Intent intent;
		// The action depends on appId: 0 sends get_app_finish, while any other id, such as 5,
		// sends get_spp_sub_finish, so the two kinds of load are told apart by action.
		intent = new Intent(
				appId == 0 ? "com.sysato.kankan.intent.action.get_app_finish"
						: "com.sysato.kankan.intent.action.get_spp_sub_finish");
		Bundle bundle = new Bundle();
		bundle.putParcelable("app_result", result);
		bundle.putInt("app_result_id", appId);
		bundle.putBoolean("success", result != null);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
