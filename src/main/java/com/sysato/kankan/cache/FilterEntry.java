/*
 * Cache entry for one filter type; it fetches through FilterCache.fetchFilters with its key.
 */
package com.sysato.kankan.cache;

import android.content.Context;

class FilterEntry extends CacheEntry {
    VideoCacheKey key;

    FilterEntry(VideoCacheKey key) {
        this.key = key;
    }

    @Override
    public int fetch(Context context) {
        return FilterCache.fetchFilters(context, this.key);
    }
}
