/*
 * Gives BaseLoadTask its paging hooks for the single follow list: whether FeedCache has more for
 * the activity's userId, and a refresh that reports back through dataCallback.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;

import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.cache.FeedCache;

class MyFollowLoader extends BaseLoadTask {

    final MyFollowActivity activity;

    MyFollowLoader(MyFollowActivity act, Context ctx, BaseFeedAdapter adapter) {
        super(ctx, adapter);
        activity = act;
    }

    @Override
    public boolean hasMore() {
        return FeedCache.hasMore(activity.userId);
    }

    @Override
    public void loadMore() {
        FeedCache.refreshFeed(activity.getApplicationContext(), activity.userId, activity.dataCallback);
    }
}
