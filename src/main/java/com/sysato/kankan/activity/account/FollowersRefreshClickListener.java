/*
 * Retries the load for the tab in view. It sets state 1, then asks FeedCache on tab 0, or
 * UserBasicInfoCache on any other tab, for the logged-in user's list.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.cache.FeedCache;
import com.sysato.kankan.cache.UserBasicInfoCache;

class FollowersRefreshClickListener implements View.OnClickListener {

    final MyFollowAndFollowersActivity activity;

    FollowersRefreshClickListener(MyFollowAndFollowersActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.setState(1);
        // The returned lists are ignored; each result arrives through the callback passed with its
        // request.
        if (activity.currentTab == 0) {
            FeedCache.getFeedList(activity.getApplicationContext(), AppPrefs.getUserId(activity.getApplicationContext()), activity.followingCallback);
        } else {
            UserBasicInfoCache.getUsers(activity.getApplicationContext(), AppPrefs.getUserId(activity.getApplicationContext()), activity.followersCallback);
        }
    }
}
