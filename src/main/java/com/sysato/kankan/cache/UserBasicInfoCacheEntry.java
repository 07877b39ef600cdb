package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.util.MultiUserInfosCallback;

import java.util.ArrayList;

/**
 * This is a cache entry for a list of users. Data of this cache entry are not persisted. The data refer to the users'
 * basic information.
 *
 */
class UserBasicInfoCacheEntry extends CacheEntry {
	String key;
	int pageCount;
	int itemCount;
	boolean hasMore;
	MultiUserInfosCallback callback;
	
	public int fetch(Context context) {
        return UserBasicInfoCache.requestUsers(context, this.key, this.pageCount, this.callback);
    }
	
    public UserBasicInfoCacheEntry(String key) {
		super();
		this.key = key;
		this.data = new ArrayList();
		this.lastUpdated = 0;
		this.pageCount = 0;
		this.hasMore = true;
		// itemCount starts at -1 so the entry does not count as empty before any load.
		this.itemCount = -1;
		this.pendingId = -1;
	}

    public void setCallback(MultiUserInfosCallback callback) {
    	this.callback = callback;
    }

	@Override
	public boolean isEmpty() {
		return this.itemCount == 0;
	}

	void onLoadResult(int id, ApiSocketIOLoadMultiUserBasicInfosResult result) {
		// Results for a request that is not the pending one, whether cancelled or stale, are
		// dropped.
		if (id == this.pendingId) {
			this.pendingId = -1;
			ApiSocketIOUserInfo results[] = result == null ? null : result.users;
			// pageCount advances even when the result is null.
			this.pageCount++;
			if (results != null) {
				for (final ApiSocketIOUserInfo info: results) {
					((ArrayList) data).add(info);
				}

				this.itemCount += results.length;
			}

			// A page shorter than 20 items is the last one
			if (results != null && results.length >= 0
					&& results.length < 20) {
				this.hasMore = false;
			}

			lastUpdated = System.currentTimeMillis();
		}
	}
	
	/**
	 * Load contents if not so.
	 */
	final void ensureLoaded(Context context) {
		if (this.pendingId < 0) {
			this.pendingId = fetch(context);
		}
	}
	
	@Override
	public void reset() {
		this.pendingId = -1;
		((ArrayList)data).clear();
		this.pageCount = 0;
		this.itemCount = 0;
		this.hasMore = true;
	}
}
