/*
 * Caches paged lists of users' basic info per string key, one UserBasicInfoCacheEntry each.
 * getUsers and preload create an entry on first use and attach the callback only then. getData
 * loads the first page, and preload asks ensureLoaded for the next page when none is pending.
 * Pages arrive through onLoadResult, and hasMore reports whether another page is expected.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.sysato.kankan.util.MultiUserInfosCallback;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class UserBasicInfoCache {
	private static Hashtable entries = new Hashtable();

	public static ArrayList getUsers(Context context, String key,
			MultiUserInfosCallback callback) {
		if (key == null)
			return null;
		UserBasicInfoCacheEntry cacheEntry = (UserBasicInfoCacheEntry) entries
				.get(key);
		if (cacheEntry == null) {
			cacheEntry = new UserBasicInfoCacheEntry(key);
			entries.put(key, cacheEntry);
			cacheEntry.setCallback(callback);
		}

		// A new entry starts with itemCount -1 and lastUpdated 0, so getData sees it as non-empty
		// but older than 12 hours. It resets the entry to itemCount 0 and page 0, then fetches.
		return (ArrayList) cacheEntry.getData(context);
	}

	public static void clearAll() {
		Iterator itr = entries.keySet().iterator();
		while (itr.hasNext()) {
			String id = (String) itr.next();
			((UserBasicInfoCacheEntry) entries.get(id)).reset();
		}
		// Entries are reset and then removed, so later calls create fresh entries that take the
		// new callback.
		entries.clear();
	}

	public static void cancelRequest(String key, int id) {
		if (key != null) {
			UserBasicInfoCacheEntry cacheEntry = (UserBasicInfoCacheEntry) entries
					.get(key);
			if (cacheEntry != null) {
				cacheEntry.cancelRequest(id);
			}
		}
	}

	public static void onLoadResult(String key, int id, ApiSocketIOLoadMultiUserBasicInfosResult result) {
		if (key != null) {
			UserBasicInfoCacheEntry cacheEntry = (UserBasicInfoCacheEntry) entries
					.get(key);
			if (cacheEntry != null) {
				cacheEntry.onLoadResult(id, result);
			}
		}

	}

	public static boolean hasMore(String key) {
		if (key != null) {
			UserBasicInfoCacheEntry cacheEntry = (UserBasicInfoCacheEntry) entries
					.get(key);
			if (cacheEntry != null) {
				return cacheEntry.hasMore;
			}
		}
		return false;
	}
	
	static int requestUsers(Context context, //
			String feedId, int page, MultiUserInfosCallback callback) {
		int i = -1;
		if (feedId != null) {
			// Offline, the callback is told it finished and -1 is returned, so the entry keeps no
			// pending request.
			if (!AppConfig.networkAvailable) {
				if(callback != null) {
					callback.onFinish();
				}
			}
			//send task, get the id of task
			else {
				i = AccountHelper.createFetchUserInfosTask(context,
										feedId, page, callback).execute();
			}
		}
		return i;
	}

	public static void preload(Context context, String key,
			MultiUserInfosCallback callback) {
		if (key == null)
			return;
		UserBasicInfoCacheEntry cacheEntry = (UserBasicInfoCacheEntry) entries
				.get(key);
		if (cacheEntry == null) {
			cacheEntry = new UserBasicInfoCacheEntry(key);
			entries.put(key, cacheEntry);
			cacheEntry.setCallback(callback);
		}
		cacheEntry.ensureLoaded(context);
	}
}
