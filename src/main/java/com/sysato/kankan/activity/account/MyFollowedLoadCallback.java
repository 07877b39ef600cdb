/*
 * Receives the outcome of the followed-users cache load and hands control back to
 * MyFollowedActivity.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.sysato.kankan.util.MultiUserInfosCallback;

class MyFollowedLoadCallback implements MultiUserInfosCallback {

    final MyFollowedActivity activity;
    
    MyFollowedLoadCallback(MyFollowedActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFinish() {
        // Ends the scroll listener's loading and puts the adapter into state 2, leaving its items
        // as they are.
        activity.scrollListener.finishLoading();
        activity.adapter.setState(2);
    }
    @Override
    public void onUserInfosLoaded(ApiSocketIOLoadMultiUserBasicInfosResult results) {
        // The results argument is not read; the loading flag is cleared and activity.loadTask is
        // posted to the handler to rebuild the list.
        activity.scrollListener.finishLoading();
        activity.handler.post(activity.loadTask);
    }

}
