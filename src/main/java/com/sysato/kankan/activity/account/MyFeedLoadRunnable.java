/*
 * Runnable that fills the feed adapter from UserFeedCache for the user id in AppPrefs, and picks
 * an adapter state when there are no items to hand over.
 */
package com.sysato.kankan.activity.account;

import java.util.ArrayList;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.cache.UserFeedCache;

class MyFeedLoadRunnable implements Runnable {

    final MyFeedActivity activity;

    MyFeedLoadRunnable(MyFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList items = UserFeedCache.getFeeds(
                activity.getApplicationContext(),
                AppPrefs.getUserId(activity.getApplicationContext()));
        if (items != null) {
            // An empty list with no more pages sets state 0; an empty list that still has more
            // pages goes to setItems.
            if (items.size() == 0
                    && !UserFeedCache.hasMore(AppPrefs
                            .getUserId(activity.getApplicationContext()))) {
                activity.adapter.setState(0);
            } else {
                activity.adapter.setItems(items);
            }
        } else {
            // A null cache result sets state 0 when the adapter holds no data, and state 3 when it
            // already has rows.
            if (activity.adapter.getDataCount() == 0) {
                activity.adapter.setState(0);
            } else {
                activity.adapter.setState(3);
            }
        }
    }

}
