/*
 * Base for lazily fetched cache entries. getData drops data older than 12 hours and starts one
 * fetch when empty with nothing pending. It returns whatever is cached, possibly null, while
 * results are accepted only for the pending request id.
 */
package com.sysato.kankan.cache;

import android.content.Context;

public abstract class CacheEntry {
	Object data = null;
	long lastUpdated = 0L;
	int pendingId = -1;

	public void cancelRequest(int requestId) {
		if (requestId == pendingId)
			pendingId = -1;
	}

	public void onDataLoaded(int requestId, Object result) {
		if (requestId == pendingId) {
			pendingId = -1;
			data = result;
			lastUpdated = System.currentTimeMillis();
		}
	}

	public boolean isEmpty() {
		return data == null;
	}

	public Object getData(Context context) {
		if (!isEmpty()) {
			long lastValidUpdate = System.currentTimeMillis()
					- 43200000/* 12 h */;
			if (lastUpdated < lastValidUpdate) {
				reset();
			}
		}
		if (isEmpty() && pendingId < 0) {
			pendingId = fetch(context);
		}
		return data;
	}

	public void reset() {
		this.pendingId = -1;
		this.data = null;
	}

	public abstract int fetch(Context context);
}
