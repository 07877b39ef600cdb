/*
 * Loads categories in the background, then either hands them to CategoryCache under this task's id
 * or cancels that request, and finally broadcasts whether it succeeded.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.CategoryCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.Categories;
import com.bravovio.task.BackgroundTask;

class GetCategoriesTask extends BackgroundTask {
	public GetCategoriesTask(Context context) {
		super(context);
	}

	@Override
	public void doInBackground() {
		Categories categories = null;
		try {
			categories = ServiceClient.getInstance().getCategories();
			// A response whose item list is null or empty counts as a failure, the same as a
			// service exception.
			if (categories != null && (categories.items == null || categories.items.length <= 0))
				categories = null;
		} catch (ServiceException e) {
		}

		if (categories != null)
			CategoryCache.onCategoriesResult(taskId, categories);
		else
			CategoryCache.cancelRequest(taskId);
		
		// Sent after the cache is updated, and carrying no task id, so receivers can read
		// CategoryCache once it arrives.
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_category_finish");
		Bundle data = new Bundle();
		data.putBoolean("success", categories != null);
		intent.putExtras(data);
		context.sendBroadcast(intent);
	}
}
