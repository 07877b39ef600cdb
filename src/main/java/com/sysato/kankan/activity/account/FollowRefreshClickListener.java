/*
 * Retries loading the followed-users list for the activity's userId, showing state 1 before the
 * request starts.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.cache.FeedCache;

class FollowRefreshClickListener implements View.OnClickListener {

    final MyFollowActivity activity;

    FollowRefreshClickListener(MyFollowActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.setState(1);
        // The returned list is ignored; results reach the adapter through dataCallback.
        FeedCache.getFeedList(activity.getApplicationContext(), activity.userId, activity.dataCallback);
    }
}
