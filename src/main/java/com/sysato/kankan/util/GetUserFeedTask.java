/*
 * Loads one page of a user's feed from the service, updates UserFeedCache with it or falls back to
 * the cached page, then broadcasts the outcome along with the raw result.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.UserFeedCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.bravovio.task.BackgroundTask;

class GetUserFeedTask extends BackgroundTask {

	private String userId;	
	private int page;
	
	/**
	 * Sets context directly instead of passing it to super(context).
	 */
	public GetUserFeedTask(Context context, String userId, int page) {		
		this.userId = userId;
		this.page = page;
		this.context = context;
	}

	@Override
	protected void doInBackground() {
		ApiFeedsListResult result = null;
		try {
			result = ServiceClient.getInstance().getFeeds(userId, page);
		} catch (ServiceException e) {
		}
		// On success the page is applied to the cache under this task's id; on failure or
		// exception, loadPage is called with the same id instead. Both happen before the broadcast
		// goes out.
		if (result != null && result.isSuccess()) {
			UserFeedCache.applyResult(userId, taskId, result);
		} else {
			UserFeedCache.loadPage(userId, taskId);
		}
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_user_feed");
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", result != null && result.isSuccess());
		// This value is null when the call threw. This intent carries no task id.
		bundle.putParcelable("get_user_feed", result);
		bundle.putString("user_id", userId);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
