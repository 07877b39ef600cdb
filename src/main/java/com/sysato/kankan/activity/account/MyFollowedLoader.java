/*
 * Paging hook for the followed-users list: BaseLoadTask asks hasMore and loadMore, and both
 * delegate to UserBasicInfoCache keyed by activity.userId.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;

import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.cache.UserBasicInfoCache;

class MyFollowedLoader extends BaseLoadTask {

    final MyFollowedActivity activity;
    
    MyFollowedLoader(MyFollowedActivity activity, Context context, BaseFeedAdapter adapter) {
        super(context, adapter);
        this.activity = activity;
    }

    @Override
    public boolean hasMore() {
        return UserBasicInfoCache.hasMore(activity.userId);
    }

    @Override
    public void loadMore() {
        // Nothing is returned here; the cache is handed activity.dataCallback, which is where
        // loaded data comes back.
        UserBasicInfoCache.preload(activity.getApplicationContext(), activity.userId, activity.dataCallback);
    }

}
