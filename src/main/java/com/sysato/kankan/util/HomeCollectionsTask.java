/*
 * Fetches the home page collection list, treats an empty or missing list as failure, records the
 * outcome in HomeCollectionCache under taskId, and broadcasts a finish intent with only a success
 * flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.HomeCollectionCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.Collections;
import com.bravovio.task.BackgroundTask;

/**
 * 获取首页专题列表
 */
class HomeCollectionsTask extends BackgroundTask {
	
	/**
	 * 构造.
	 * @param context 上下文
	 */
	public HomeCollectionsTask(Context context) {
		super(context);
	}
	
	@Override
	public void doInBackground() {
		Collections result = null;

		try {
			result = ServiceClient.getInstance().getCollections();
			// A reply whose list is null or has length 0 becomes null, so it reaches loadPage
			// instead of applyResult and the broadcast reports false.
			if (result != null && (result.list == null || result.list.length <= 0)) {
				result = null;
			}
		} catch (ServiceException e) {}
		
		if (result != null) {
			HomeCollectionCache.applyResult(taskId, result);
		} else {
			HomeCollectionCache.loadPage(taskId);
		}
		
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_home_collections_finish");
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", result != null);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
