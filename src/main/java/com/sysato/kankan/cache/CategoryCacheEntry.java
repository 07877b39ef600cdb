/*
 * Cache entry whose fetch delegates to CategoryCache.fetchCategories.
 */
package com.sysato.kankan.cache;

import android.content.Context;

class CategoryCacheEntry extends CacheEntry {
	public int fetch(Context context) {
		return CategoryCache.fetchCategories(context);
	}
}
