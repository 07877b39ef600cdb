/*
 * Paging hook for the other user's feed list: BaseLoadTask calls hasMore and loadMore, which go to
 * UserFeedCache keyed by activity.userInfo.id.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;

import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.cache.UserFeedCache;

class OtherUserFollowLoader extends BaseLoadTask {
    final OtherUserDetailActivity activity;
    OtherUserFollowLoader(OtherUserDetailActivity activity, Context context, BaseFeedAdapter adapter) {
        super(context, adapter);
        this.activity = activity;
    }
    @Override
    public boolean hasMore() {
        return UserFeedCache.hasMore(activity.userInfo.id);
    }
    @Override
    public void loadMore() {
        // Loading more calls UserFeedCache.refresh with the shown user's id and returns nothing.
        UserFeedCache.refresh(activity.getApplicationContext(), activity.userInfo.id);
    }
}
