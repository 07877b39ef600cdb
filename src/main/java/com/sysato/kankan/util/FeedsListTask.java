/*
 * Loads one page of the detail feed, hands a result to DetailFeedCache.applyResult or calls
 * DetailFeedCache.loadPage for that page on failure, and broadcasts the raw result with a success
 * flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.DetailFeedCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.bravovio.task.BackgroundTask;

class FeedsListTask extends BackgroundTask {

	private int pageIndex;
	private int pageSize;

	public FeedsListTask(Context context, int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		// The context is set directly here, and sendBroadcast below depends on it.
		this.context = context;

	}

	@Override
	protected void doInBackground() {
		ApiFeedsListResult result;
		try {
			result = ServiceClient.getInstance().getVideoFeeds(pageIndex, pageSize);
		} catch (ServiceException e) {
			result = null;
		}
		if (result != null) {
			DetailFeedCache.applyResult(pageIndex, taskId, result);
		} else {
			DetailFeedCache.loadPage(pageIndex, taskId);
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_detail_feed");
		Bundle bundle = new Bundle();
		// Success needs both a non-null result and isSuccess(), while the cache branch above
		// checks only for null, so a reply that fails isSuccess() is still applied to the cache.
		bundle.putBoolean("success", result != null && result.isSuccess());
		bundle.putParcelable("get_user_feed", result);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);

	}

}
