/*
 * Opens the detail screen of the user tagged on the clicked view. MyMsgAdapter sets that tag on
 * each row's avatar to the other party of the conversation.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class MyMsgUserClickListener implements View.OnClickListener {

    final MyMsgActivity activity;
    
    MyMsgUserClickListener(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ApiSocketIOUserInfo user = (ApiSocketIOUserInfo) v.getTag();
        activity.openUserDetail(activity, user);
    }
}
