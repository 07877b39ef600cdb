/*
 * Paging hooks for the user's feed that answer hasMore and loadMore from UserFeedCache. Both read
 * the user id from AppPrefs on each call, so an account switch is seen by the next call.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.cache.UserFeedCache;

class MyFeedLoader extends BaseLoadTask {

    final MyFeedActivity activity;

    MyFeedLoader(MyFeedActivity activity, Context context,
            BaseFeedAdapter adapter) {
        super(context, adapter);
        this.activity = activity;
    }

    @Override
    public boolean hasMore() {
        return UserFeedCache.hasMore(AppPrefs.getUserId(activity.getApplicationContext()));
    }

    @Override
    public void loadMore() {
        // loadMore only asks the cache to refresh; no items are returned here.
        UserFeedCache.refresh(activity.getApplicationContext(),
                AppPrefs.getUserId(activity.getApplicationContext()));
    }

}
