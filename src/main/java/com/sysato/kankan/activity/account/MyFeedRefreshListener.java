/*
 * Click handler that retries the feed load: it first puts the adapter into state 1, then calls
 * UserFeedCache.getFeeds for the user id stored in AppPrefs.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.cache.UserFeedCache;

class MyFeedRefreshListener implements View.OnClickListener {

    final MyFeedActivity activity;

    MyFeedRefreshListener(MyFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1: 加载中状态
        activity.adapter.setState(1);
        UserFeedCache.getFeeds(activity.getApplicationContext(),
                AppPrefs.getUserId(activity.getApplicationContext()));
    }

}
