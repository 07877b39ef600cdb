/*
 * Drops the eldest entry once a put takes the size past the owner's capacity; insertion order
 * decides eldest, so with capacity 3 the fourth put evicts the first key inserted.
 */
package com.sysato.kankan.view;

import java.util.LinkedHashMap;
import java.util.Map;

class LruEntryMap extends LinkedHashMap {
	final LruBitmapCache owner;
	final CoverFlowOpenGL coverFlow;

	LruEntryMap(LruBitmapCache owner, int capacity, CoverFlowOpenGL coverFlow) {
		super(capacity);
		this.owner = owner;
		this.coverFlow = coverFlow;
	}

	protected boolean removeEldestEntry(Map.Entry entry) {
		return size() > owner.capacity;
	}
}
