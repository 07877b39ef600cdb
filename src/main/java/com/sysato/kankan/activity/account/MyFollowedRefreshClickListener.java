/*
 * Retry handler for the followed-users list that sets the adapter to state 1 and queries
 * UserBasicInfoCache again.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.cache.UserBasicInfoCache;

class MyFollowedRefreshClickListener implements View.OnClickListener {

    final MyFollowedActivity activity;

    MyFollowedRefreshClickListener(MyFollowedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.setState(1);
        // The returned list is discarded; any update arrives through activity.dataCallback.
        UserBasicInfoCache.getUsers(activity.getApplicationContext(), activity.userId, activity.dataCallback);
    }
}
