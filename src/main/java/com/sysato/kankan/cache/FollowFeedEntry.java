/*
 * Holds the followed-accounts feed for one user key and pages by page number instead of item id.
 * page advances only when a reply brings at least one item, and a page with fewer than 20 items
 * ends paging until reset. refresh starts a fetch only if none is pending, and applyResult ignores
 * replies whose id differs from pendingId.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.ApiFeedItem;
import com.sysato.kankan.service.types.ApiFeedsListResult;

import java.util.ArrayList;

class FollowFeedEntry extends CacheEntry
{
  int page;
  String userKey;
  int loadedCount;
  boolean hasMore;

  public FollowFeedEntry(String userKey)
  {
    this.userKey = userKey;
    this.data = new ArrayList();
    this.lastUpdated = 0L;
    this.page = 0;
    this.hasMore = true;
    this.loadedCount = -1;
    this.pendingId = -1;
  }

  void applyResult(int requestId, ApiFeedsListResult result) {
    if (requestId == this.pendingId) {
      this.pendingId = -1;

      ApiFeedItem[] items = result == null ? null : result.feeds;
      if (items != null) {
        int count = items.length;

        for (int i = 0; i < count; i++) {
          ApiFeedItem item = items[i];
          ((ArrayList)this.data).add(item);
        }

        this.loadedCount += items.length;

        // For example, a first reply with 20 items moves page from 0 to 1 and keeps hasMore, while
        // an empty reply leaves page alone and sets hasMore false.
        if (items.length > 0)
          this.page += 1;
      }
      // A page shorter than 20 items is the last one.
      if ((items != null) && (items.length >= 0) && (items.length < 20)) {
        this.hasMore = false;
      }
      this.lastUpdated = System.currentTimeMillis();
    }
  }

  final void refresh(Context context)
  {
    if (this.pendingId < 0)
      this.pendingId = fetch(context);
  }

  @Override
  public int fetch(Context context) {
    if (!this.hasMore) {
      // No request is made once hasMore is false, and refresh then stores -1 as pendingId.
      return -1;
    }
    return FollowFeedCache.fetchFeeds(context, this.page);
  }

  @Override
  public boolean isEmpty() {
    // A new entry starts at -1, so only an exact 0 reads as empty.
    return this.loadedCount == 0;
  }

  @Override
  public void reset() {
    this.pendingId = -1;
    ((ArrayList)this.data).clear();
    this.page = 0;
    // hasMore is restored so paging starts again.
    this.hasMore = true;
    this.loadedCount = 0;
  }
}
