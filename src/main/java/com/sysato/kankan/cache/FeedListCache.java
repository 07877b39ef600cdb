/*
 * Collects one category's feed pages into data, using lastId as the cursor for the next
 * UserFeedCache.fetchFeeds call. pendingId holds the single outstanding request id, and responses
 * carrying any other id are ignored.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.ApiFeedItem;
import com.sysato.kankan.service.types.ApiFeedsListResult;

import java.util.ArrayList;

/**
 * Cache of one category's feed pages. loadedCount starts at -1 so that isEmpty() stays false until
 * a first result or reset() sets a real count.
 */
class FeedListCache extends CacheEntry {
  String category;
  /**
   * Id of the last item in the most recent non-empty page, or -1 before any page.
   */
  int lastId;
  boolean hasMore;
  int loadedCount;
  public FeedListCache(String cat) {
    category = cat;
    data = new ArrayList();
    lastUpdated = 0;
    lastId = -1;
    hasMore = true;
    loadedCount = -1;
    this.pendingId = -1;
  }
  void onPageLoaded(int rid, ApiFeedsListResult result) {
    // A stale or cancelled response is discarded; clearing pendingId lets the next ensureLoaded
    // start another fetch.
    if (rid == pendingId) {
      pendingId = -1;
      ApiFeedItem[] list = null;
      if (result != null) {
        list = result.feeds;
      }
      if (list != null) {
        for (ApiFeedItem i : list) {
          ((ArrayList<ApiFeedItem>)data).add(i);
        }
        loadedCount += list.length;
        if (list.length > 0) {
          lastId = list[list.length - 1].id;
        }
      }
      // a page shorter than 20 items is the last one
      if (list != null && list.length >= 0 && list.length < 20) {
        hasMore = false;
      }
      // The timestamp moves even when the result carried no feeds.
      lastUpdated = System.currentTimeMillis();
    }
  }
  final void ensureLoaded(Context c) {
    // Starts a fetch only when none is pending; fetch returns -1 once hasMore is false, so
    // pendingId stays negative.
    if (pendingId < 0) {
      pendingId = fetch(c);
    }
  }
  @Override
  public int fetch(Context c) {
    if (hasMore && pendingId <= 0) {
      return UserFeedCache.fetchFeeds(c, category, lastId);
    }
    return -1;
  }
  @Override
  public boolean isEmpty() {
    return loadedCount == 0;
  }
  @Override
  public void reset() {
    // Clearing pendingId makes any response still in flight be discarded when it arrives.
    pendingId = -1;
    ((ArrayList<ApiFeedItem>)data).clear();
    lastId = -1;
    loadedCount = 0;
    hasMore = true;
  }
}
