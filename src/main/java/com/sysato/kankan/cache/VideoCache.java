/*
 * Caches video lists keyed by VideoCacheKey, either a category id or a filter of type, order, tag,
 * year and area. getVideos creates the entry on first use and returns its list through getData,
 * which starts the first fetch, and preload fetches the next page for an existing entry. Results
 * come back through onSearchResult for category keys or onVideoResult for filter keys, matched by
 * request id. clearAll resets every entry but keeps it in the table.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.ApiVideoResult;
import com.sysato.kankan.service.types.VideoSearchResult;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class VideoCache {
	private static Hashtable entries = new Hashtable();

	/**
	 * Returns -1 when no entry exists for the category, and also while the entry has no result
	 * yet, since its total starts at -1.
	 */
	public static int getTotalCount(int categoryId) {
		VideoCacheKey key = new VideoCacheKey(categoryId);
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		return cacheEntry == null ? -1 : cacheEntry.getTotal();
	}

	public static int getTotalCount(String type, int order, int tag,
			String year, String area) {
		VideoCacheKey key = new VideoCacheKey(type, order, tag, year, area);
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		return cacheEntry == null ? -1 : cacheEntry.getTotal();
	}

	public static ArrayList getVideos(Context context, int categoryId) {
		VideoCacheKey key = new VideoCacheKey(categoryId);
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		if (cacheEntry == null) {
			cacheEntry = new VideoCacheEntry(key);
			entries.put(key, cacheEntry);
		}

		// The returned list is the entry's own ArrayList, so it grows as later pages are appended
		// and is emptied by reset.
		return (ArrayList) cacheEntry.getData(context);
	}

	public static ArrayList getVideos(Context context, String type, int order,
			int tag, String year, String area) {
		VideoCacheKey key = new VideoCacheKey(type, order, tag, year, area);
		
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		if (cacheEntry == null) {
			cacheEntry = new VideoCacheEntry(key);
			entries.put(key, cacheEntry);
		}

		return (ArrayList) cacheEntry.getData(context);
	}

	public static void clearAll() {
		Iterator itr = entries.keySet().iterator();
		while (itr.hasNext()) {
			VideoCacheKey key = (VideoCacheKey) itr.next();
			((VideoCacheEntry) entries.get(key)).reset();
		}
	}
	
	public static void cancelRequest(int categoryId, int id) {
		VideoCacheKey key = new VideoCacheKey(categoryId);
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		if (cacheEntry != null) {
			cacheEntry.cancelRequest(id);
		}
	}
	
	public static void onSearchResult(int categoryId, int requestId, VideoSearchResult result) {
		VideoCacheKey key = new VideoCacheKey(categoryId);
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		if (cacheEntry != null) {
			cacheEntry.onSearchResult(requestId, result);
		}
	}
	
	public static void cancelRequest(String type, int order, int tag,
			String year, String area, int id) {
		VideoCacheKey key = new VideoCacheKey(type, order, tag, year, area);
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		if (cacheEntry != null) {
			cacheEntry.cancelRequest(id);
		}
	}

	public static void onVideoResult(String type, int order, int tag,
			String year, String area, int requestId, ApiVideoResult result) {
		VideoCacheKey key = new VideoCacheKey(type, order, tag, year, area);
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		if (cacheEntry != null) {
			cacheEntry.onVideoResult(requestId, result);
		}
	}

	/**
	 * Returns the request id that becomes the entry's pendingId, or -1 when the key is null or the
	 * network is off. In the offline case a failure broadcast carrying all key fields is sent
	 * instead.
	 */
	static int fetchVideos(Context context, VideoCacheKey key, int pageIndex) {
		int i = -1;
		if (key != null) {
			if (!AppConfig.networkAvailable) {
				Intent intent = new Intent(
						"com.sysato.kankan.intent.action.get_video_cache");
				intent.putExtra("type", key.type);
				intent.putExtra("order", key.order);
				intent.putExtra("tag", key.tag);
				intent.putExtra("year", key.year);
				intent.putExtra("area", key.area);
				intent.putExtra("category", key.categoryId);
				intent.putExtra("success", false);
				context.sendBroadcast(intent);
			}

			else {
				// Filter keys (categoryId -1) use the report task with the page index, while
				// category keys use the id-only task, which is not given a page index.
				i = (key.categoryId < 0 ? 
						TaskFactory.createReportTask(
								context, key.type, key.order, key.tag,
								key.area, key.year, pageIndex) : TaskFactory
								.createIdOnlyTask(context, key.categoryId)).execute();

			}
		}
		return i;
	}

	public static void preload(Context context, String type, int order,
			int tag, String year, String area) {
		VideoCacheKey key = new VideoCacheKey(type, order, tag, year, area);
		// Nothing happens for a filter that has no entry yet; ensureLoaded then requests the page
		// at the entry's current pageIndex if no request is pending.
		VideoCacheEntry cacheEntry = (VideoCacheEntry) entries.get(key);
		if (cacheEntry != null) {
			cacheEntry.ensureLoaded(context);
		}
	}
	
	public static boolean isEmpty() {
		return entries.isEmpty();
	}
}
