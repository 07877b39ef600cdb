/*
 * Loads the cached feeds of the activity's video and updates the adapter. A non-empty result, or
 * an empty one with more pages available, replaces the adapter items. An empty result with no more
 * pages sets state 0. When the cache returns null, the adapter gets state 0 if it holds no data
 * rows and state 3 if it already has some.
 */
package com.sysato.kankan.activity.detail;

import java.util.ArrayList;

import com.sysato.kankan.cache.DetailFeedCache;
import com.sysato.kankan.service.types.ApiFeedItem;

class FeedLoadRunnable implements Runnable {
    final DetailFeedActivity activity;

    FeedLoadRunnable(DetailFeedActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<ApiFeedItem> items = DetailFeedCache.getFeeds(
                activity.getApplicationContext(), activity.videoId);
        if (items != null) {
            if (items.size() == 0 && !DetailFeedCache.hasMore(activity.videoId)) {
                activity.feedAdapter.setState(0);
            } else {
                activity.feedAdapter.setItems(items);
            }
        } else {
            if (activity.feedAdapter.getDataCount() == 0) {
                activity.feedAdapter.setState(0);
            } else {
                activity.feedAdapter.setState(3);
            }
        }
    }
}
