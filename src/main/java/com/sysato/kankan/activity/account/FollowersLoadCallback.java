/*
 * Reports the end of a user-info load back to the two-tab follow screen. Both paths first clear
 * the scroll listener's loading mark; onFinish then sets state 2, while a successful load posts
 * followingTask to the activity's handler so the list is rebuilt there.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.sysato.kankan.util.MultiUserInfosCallback;

class FollowersLoadCallback implements MultiUserInfosCallback {

    final MyFollowAndFollowersActivity activity;

    FollowersLoadCallback(MyFollowAndFollowersActivity act) {
        activity = act;
    }

    @Override
    public void onFinish() {
        activity.scrollListener.finishLoading();
        activity.adapter.setState(2);
    }

    @Override
    public void onUserInfosLoaded(ApiSocketIOLoadMultiUserBasicInfosResult result) {
        activity.scrollListener.finishLoading();
        activity.handler.post(activity.followingTask);
    }
}
