/*
 * Fills the other user's feed list from UserFeedCache. A non-empty list, or an empty one while
 * more pages remain, replaces the adapter's items, and a null list only sets a state.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.cache.UserFeedCache;
import com.sysato.kankan.service.types.ApiFeedItem;

import java.util.ArrayList;

class OtherUserLoadRunnable implements Runnable {
    final OtherUserDetailActivity activity;
    OtherUserLoadRunnable(OtherUserDetailActivity activity) {
        this.activity = activity;
    }
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        ArrayList<ApiFeedItem> feeds = UserFeedCache.getFeeds(activity.getApplicationContext(), activity.userInfo.id);
        if(feeds != null){
            // Empty counts as final only when no more pages remain; otherwise setItems runs with
            // the empty list.
            if(feeds.size() == 0 && !UserFeedCache.hasMore(activity.userInfo.id)){
                activity.adapter.setState(0);
                return;
            }else{
                activity.adapter.setItems(feeds);
            }
        }else{
            // A null result keeps the existing rows: state 0 when the adapter holds none and state
            // 3 otherwise; for example, 12 shown feeds give state 3.
            if(activity.adapter.getDataCount() == 0){
                activity.adapter.setState(0);
            }else{
                activity.adapter.setState(3);
            }
            return;
        }
    }
}
