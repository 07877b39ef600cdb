/*
 * Opens UserChatActivity for the user stored in the clicked chat button's tag, passing that
 * ApiSocketIOUserInfo as the parcelable extra "user_info".
 */
package com.sysato.kankan.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class MyFollowedChatClickListener implements View.OnClickListener {

    final MyFollowedActivity activity;
    
    MyFollowedChatClickListener(MyFollowedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // MyFollowedAdapter sets this tag on the chat button only when the list is the signed-in
        // user's own.
        ApiSocketIOUserInfo user = (ApiSocketIOUserInfo)v.getTag();
        Intent intent = new Intent(activity, UserChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_info", user);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
