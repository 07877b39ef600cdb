/*
 * Holds one key's recommended users with a page counter and a hasMore flag. applyResult accepts
 * only the reply that matches pendingId, appends its items, and ends paging after a page shorter
 * than 20. There is no refresh method here, and fetch does not check hasMore.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.CollectionList;

import java.util.ArrayList;

class RecommendUserEntry extends CacheEntry
{
  String key;
  int page;
  int loadedCount;
  boolean hasMore;

  public RecommendUserEntry(String key)
  {
    this.key = key;
    this.data = new ArrayList();
    this.lastUpdated = 0L;
    this.page = 0;
    this.hasMore = true;
    this.loadedCount = -1;
    this.pendingId = -1;
  }

  void applyResult(int requestId, CollectionList list) {
    if (requestId == this.pendingId) {
      this.pendingId = -1;

      CollectionList.CollectionItem[] items = list == null ? null : list.items;
      // page advances for every matching reply, even for a null list or an empty page.
      this.page += 1;
      if (items != null) {
        int count = items.length;

        for (int i = 0; i < count; i++) {
          CollectionList.CollectionItem item = items[i];
          ((ArrayList)this.data).add(item);
        }

        this.loadedCount += items.length;
      }
      // A page shorter than 20 items is the last one.
      if ((items != null) && (items.length >= 0) && (items.length < 20)) {
        this.hasMore = false;
      }
      this.lastUpdated = System.currentTimeMillis();
    }
  }

  @Override
  public int fetch(Context context)
  {
    return RecommendUserCache.fetchUsers(context, this.key, this.page);
  }

  @Override
  public boolean isEmpty() {
    // loadedCount is -1 after construction, so only an exact 0 reads as empty.
    return this.loadedCount == 0;
  }

  @Override
  public void reset() {
    this.pendingId = -1;
    ((ArrayList)this.data).clear();
    this.page = 0;
    this.loadedCount = 0;
    this.hasMore = true;
  }
}
