/*
 * Holds one VideoCacheKey's pages of VideoInfo in a single ArrayList and tracks paging. pageIndex
 * counts pages received and is the page requested next, and total stays -1 until the first
 * matching result. Both result handlers ignore responses whose id is not the pending one, then
 * append the videos and advance pageIndex.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.ApiVideoResult;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSearchResult;

import java.util.ArrayList;

class VideoCacheEntry extends CacheEntry {
	VideoCacheKey key;
	int pageIndex;
	int total;
	public boolean hasMore;

	public VideoCacheEntry(VideoCacheKey paramCategoryId) {
		key = paramCategoryId;
		this.data = new ArrayList();
		this.lastUpdated = 0;
		this.pageIndex = 0;
		this.total = -1;
		this.pendingId = -1;
		hasMore = true;
	}


	void onVideoResult(int requestId, ApiVideoResult result) {
		if (requestId == this.pendingId) {
			this.pendingId = -1;
			// A null result still counts as a loaded page with total 0, so isEmpty turns false and
			// getData will not refetch until the 12-hour expiry.
			this.total = (result == null ?  0 : result.total);
			VideoInfo localCombinedVideoInfo[] = result == null ?  null : result.videos;
			this.pageIndex += 1;
			if (localCombinedVideoInfo != null) {
				for (VideoInfo localCombinedVideoInfo2 : localCombinedVideoInfo) {
					((ArrayList) this.data).add(localCombinedVideoInfo2);
				}
				if (localCombinedVideoInfo.length < this.total) {
					hasMore = true;
				}
			}
			this.lastUpdated = System.currentTimeMillis();
		}

	}

	void onSearchResult(int requestId, VideoSearchResult result) {
		if (requestId == this.pendingId) {
			this.pendingId = -1;
			this.total = (result == null ?  0 : result.total);
			VideoInfo localCombinedVideoInfo[] = result == null ?  null : result.videos;
			this.pageIndex += 1;
			if (localCombinedVideoInfo != null) {
				for (VideoInfo localCombinedVideoInfo2 : localCombinedVideoInfo) {
					((ArrayList) this.data).add(localCombinedVideoInfo2);
				}
			}
			this.lastUpdated = System.currentTimeMillis();
		}

	}

	final void ensureLoaded(Context paramContext) {
		if (this.pendingId < 0) {
			this.pendingId = fetch(paramContext);
		}
	}

	@Override
	public int fetch(Context paramContext) {
		return VideoCache.fetchVideos(paramContext, this.key, this.pageIndex);
	}

	@Override
	public boolean isEmpty() {
		return this.total < 0;
	}
	
	@Override
	public void reset() {
		this.pendingId = -1;
		((ArrayList) this.data).clear();
		this.pageIndex = 0;
		this.total = -1;
	}

	int getTotal() {
		return this.total;
	}
}
