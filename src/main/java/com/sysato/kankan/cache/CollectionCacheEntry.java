/*
 * Cache entry bound to one collection id; fetch passes that id to
 * CollectionCache.fetchCollections.
 */
package com.sysato.kankan.cache;

import android.content.Context;

class CollectionCacheEntry extends CacheEntry {
	int collectionId;

	CollectionCacheEntry(int paramCollectionId) {
		collectionId = paramCollectionId;
	}

	public int fetch(Context context) {
		return CollectionCache.fetchCollections(context, collectionId);
	}
}
