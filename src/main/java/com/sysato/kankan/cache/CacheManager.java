/*
 * Clears or probes the content caches as a group: clearAll resets each one, and hasAnyData reports
 * true when any of them is non-empty by its own isEmpty rule.
 */
package com.sysato.kankan.cache;

import android.content.Context;

public class CacheManager {
	public static void clearAll() {
		HomeCollectionCache.clear();
		CategoryCache.clearAll();
		VideoCache.clearAll();
		VideoInfoCache.clear();
		SearchCache.clearAll();
		CollectionCache.clearAll();
		FilterCache.resetAll();
		NewsFeedCache.reset();
	}
	
	/**
	 * True when at least one cache holds something.
	 */
	public static boolean hasAnyData(Context context) {
		return !HomeCollectionCache.isEmpty()
				|| !CategoryCache.isEmpty()
				|| !FilterCache.isEmpty()
				|| !VideoCache.isEmpty()
				|| !VideoInfoCache.isEmpty()
				|| !CollectionCache.isEmpty()
				|| !SearchCache.isEmpty()
				|| !NewsFeedCache.isEmpty();
	}
}
