/*
 * Holds the news feed list, the id of its last item for the next fetch, and a total. total is -1
 * until a matching non-null reply arrives, and isEmpty reports exactly that state. This entry has
 * no hasMore flag, so fetch always asks for more.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.FeedsNewsResult;

import java.util.ArrayList;

class NewsFeedEntry extends CacheEntry {
    int total;
    long lastId;

    public NewsFeedEntry() {
        this.data = new ArrayList();
        this.lastUpdated = 0L;
        // 0 is the starting last id sent with the first fetch.
        this.lastId = 0L;
        this.total = -1;
        this.pendingId = -1;
    }

    void applyResult(int requestId, FeedsNewsResult result) {
        if (requestId == this.pendingId) {

            this.pendingId = -1;
            if (result != null) {
                // Empty or missing feeds set total to the current list size. Otherwise total is
                // set before the items are appended: with 30 held and 10 new it becomes 10 + 30 +
                // 1 = 41, while the list ends at 40.
                if ((result.feeds == null) || (result.feeds.length == 0)) {
                    this.total = ((ArrayList) this.data).size();
                } else {
                    this.total = (result.feeds.length + ((ArrayList) this.data).size() + 1);
                }

            }

            FeedsNewsResult.Feed[] feedArray = result == null ? null : result.feeds;

            // An empty page keeps lastId, so the next fetch asks from the same point.
            if ((feedArray != null) && (feedArray.length > 0)) {
                this.lastId = feedArray[(feedArray.length - 1)].id;
            }

            if (feedArray != null) {
                int count = feedArray.length;
                for (int i = 0; i < count; i++) {
                    FeedsNewsResult.Feed feed = feedArray[i];
                    ((ArrayList) this.data).add(feed);
                }

            }

            this.lastUpdated = System.currentTimeMillis();
        }
    }

    final void refresh(Context context) {
        if (this.pendingId < 0) {
            this.pendingId = fetch(context);
        }
    }

    @Override
    public int fetch(Context context) {
        return NewsFeedCache.fetchFeeds(context, this.lastId);
    }

    @Override
    public boolean isEmpty() {
        // Stays true after a reply whose result was null, since total is then left at -1.
        return this.total < 0;
    }

    @Override
    public void reset() {
        this.pendingId = -1;
        ((ArrayList) this.data).clear();
        this.lastId = 0L;
        this.total = -1;
    }

    int getTotal() {
        return this.total;
    }
}
