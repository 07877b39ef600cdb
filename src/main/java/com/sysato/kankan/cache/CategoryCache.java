/*
 * Keeps a single cache entry for categories. Fetches go through fetchCategories, and results come
 * back through onCategoriesResult, which stores them only if the request id is still the pending
 * one.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.Categories;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

public class CategoryCache {
	private static CategoryCacheEntry categoryCache = new CategoryCacheEntry();

	public static void clearAll() {
		categoryCache.reset();
	}

	public static void cancelRequest(int requestId) {
		categoryCache.cancelRequest(requestId);
	}

	public static void onCategoriesResult(int requestId,
			Categories categories) {
		categoryCache.onDataLoaded(requestId, categories);
	}

	static int fetchCategories(Context context) {
		int i = -1;
		// Offline, a failure broadcast is sent and -1 returned, leaving the entry with no pending
		// request so the next getData tries again.
		if (!AppConfig.networkAvailable) {
			Intent intent = new Intent(
					"com.sysato.kankan.intent.action.get_category_finish");
			intent.putExtra("success", false);
			context.sendBroadcast(intent);
		}

		else {
			i = TaskFactory.createUserTask(context).execute();
		}
		return i;
	}
	
	public static boolean isEmpty() {
		return categoryCache.isEmpty();
	}
}
