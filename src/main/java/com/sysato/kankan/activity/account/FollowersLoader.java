/*
 * Supplies the paging hooks of BaseLoadTask for the two-tab follow screen and switches data source
 * by tab. Tab 0 uses FeedCache and every other tab uses UserBasicInfoCache, both keyed by the
 * logged-in user's id.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.cache.FeedCache;
import com.sysato.kankan.cache.UserBasicInfoCache;

class FollowersLoader extends BaseLoadTask {

    final MyFollowAndFollowersActivity activity;

    FollowersLoader(MyFollowAndFollowersActivity act, Context ctx, BaseFeedAdapter adapter) {
        super(ctx, adapter);
        activity = act;
    }

    @Override
    public boolean hasMore() {
        // Only tab 0 is tested, so any tab value other than 0 reads the UserBasicInfoCache paging
        // state.
        return activity.currentTab == 0 ? FeedCache.hasMore(AppPrefs.getUserId(activity.getApplicationContext()))
                : UserBasicInfoCache.hasMore(AppPrefs.getUserId(activity.getApplicationContext()));
    }

    @Override
    public void loadMore() {
        // Nothing is returned here; the loaded data comes back through followingCallback or
        // followersCallback.
        if (activity.currentTab == 0) {
            FeedCache.refreshFeed(activity.getApplicationContext(), AppPrefs.getUserId(activity.getApplicationContext()), activity.followingCallback);
        } else {
            UserBasicInfoCache.preload(activity.getApplicationContext(), AppPrefs.getUserId(activity.getApplicationContext()), activity.followersCallback);
        }
    }
}
