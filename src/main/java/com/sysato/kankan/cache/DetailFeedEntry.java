/*
 * Holds one detail feed's items and paging state. The id of the last item received is sent with
 * the next fetch, and hasMore turns false once a short page arrives. refresh starts a fetch only
 * when no request is pending, and applyResult accepts only the reply whose request id matches
 * pendingId, so late or repeated replies are dropped.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.ApiFeedItem;
import com.sysato.kankan.service.types.ApiFeedsListResult;

import java.util.ArrayList;

class DetailFeedEntry extends CacheEntry {
    int feedId;
    int loadedCount;
    boolean hasMore;
    int lastItemId;

    public DetailFeedEntry(int feedId) {
        this.feedId = feedId;
        this.data = new ArrayList();
        this.lastUpdated = 0L;
        // -1 means no item has arrived yet, so the first fetch sends -1 as the last item id.
        this.lastItemId = -1;
        this.hasMore = true;
        this.loadedCount = -1;
        this.pendingId = -1;
    }

    void applyResult(int requestId, ApiFeedsListResult result) {
        // A reply for any other request id changes nothing, not even lastUpdated.
        if (requestId == this.pendingId) {
            this.pendingId = -1;

            ApiFeedItem[] items = result == null ? null : result.feeds;
            if (items != null) {
                int count = items.length;

                for (int i = 0; i < count; i++) {
                    ApiFeedItem item = items[i];
                    ((ArrayList) this.data).add(item);
                }

                this.loadedCount += items.length;

                // An empty page leaves lastItemId unchanged, so the next fetch asks from the same
                // point.
                if (items.length > 0)
                    this.lastItemId = items[(items.length - 1)].id;

            }

            // A page shorter than 20 items is the last one.
            if ((items != null) && (items.length >= 0) && (items.length < 20))
                this.hasMore = false;

            // Stamped for any matching reply, even a null result, which also leaves hasMore
            // untouched.
            this.lastUpdated = System.currentTimeMillis();
        }

    }

    /**
     * If fetch returns -1 (offline or no more pages), pendingId stays -1 and the next refresh
     * tries again.
     */
    final void refresh(Context context) {
        if (this.pendingId < 0)
            this.pendingId = fetch(context);
    }

    @Override
    public int fetch(Context context) {
        if (!this.hasMore)
            return -1;
        return DetailFeedCache.fetchFeeds(context, this.feedId, this.lastItemId);
    }

    @Override
    public boolean isEmpty() {
        // Only an exact 0 counts, and a new entry starts at -1, so it is not reported empty.
        return this.loadedCount == 0;
    }

    @Override
    public void reset() {
        // Clearing pendingId makes applyResult ignore the reply to any request still in flight.
        this.pendingId = -1;
        ((ArrayList) this.data).clear();
        this.lastItemId = -1;
        // hasMore is restored here.
        this.hasMore = true;
        this.loadedCount = 0;
    }
}
