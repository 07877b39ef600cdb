/*
 * Caches collection lists per id in a table of lazily created entries. getCollections creates an
 * entry only when isRefresh is true; otherwise an unknown id returns null without fetching. Result
 * and cancel calls for an id with no entry are ignored, and clearAll resets entries but keeps them
 * in the table.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.types.CollectionList;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

import java.util.Hashtable;
import java.util.Iterator;

public class CollectionCache {
	private static Hashtable entries = new Hashtable();

	public static CollectionList getCollections(Context context, int categoryId,
			boolean isRefresh) {
		// This categoryId and the collectionId of cancelRequest and onCollectionsResult index the
		// same table, so callers must pass the same number.
		Integer key = Integer.valueOf(categoryId);
		CollectionCacheEntry cacheEntry = (CollectionCacheEntry) entries
				.get(key);
		if (cacheEntry == null) {
			if(!isRefresh) {
				return null;
			}
			cacheEntry = new CollectionCacheEntry(categoryId);
			entries.put(key, cacheEntry);
		}
		return (CollectionList) cacheEntry.getData(context);
	}

	public static void clearAll() {
		Iterator itr = entries.keySet().iterator();
		Integer localObject;
		while (itr.hasNext()) {
			localObject = (Integer) itr.next();
			((CollectionCacheEntry) entries.get(localObject)).reset();
		}
	}

	public static void cancelRequest(int requestId, int collectionId) {
		Integer key = Integer.valueOf(collectionId);
		CollectionCacheEntry cacheEntry = (CollectionCacheEntry) entries.get
			(key);
		if (cacheEntry != null) {
			cacheEntry.cancelRequest(requestId);
		}
	}

	public static void onCollectionsResult(int requestId, int collectionId,
			CollectionList results) {
		Integer key = Integer.valueOf(collectionId);
		CollectionCacheEntry cacheEntry = (CollectionCacheEntry) entries.get(key);
		if (cacheEntry != null) {
			cacheEntry.onDataLoaded(requestId, results);
		}
	}

	static int fetchCollections(Context context, int collectionId) {
		int i = -1;
		// Offline, a failure broadcast carrying collection_id is sent and -1 returned, so no
		// request stays pending and the next getData retries.
		if (!AppConfig.networkAvailable) {
			Intent intent = new Intent(
					"com.sysato.kankan.intent.action.get_collection_list_finish");
			Bundle localBundle = new Bundle();
			localBundle.putBoolean("success", false);
			localBundle.putInt("collection_id", collectionId);

			intent.putExtras(localBundle);

			context.sendBroadcast(intent);
		}

		else {
			i = TaskFactory.createIdTask(context, collectionId).execute();
		}
		return i;
	}
	
	/**
	 * True only while no entry has ever been created, since clearAll resets entries without
	 * removing them.
	 */
	public static boolean isEmpty() {
		return entries.isEmpty();
	}
}
