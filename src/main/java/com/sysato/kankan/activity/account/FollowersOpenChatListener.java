/*
 * Starts UserChatActivity for the user stored as the clicked view's tag, passing that user as a
 * Parcelable extra under the key "user_info".
 */
package com.sysato.kankan.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class FollowersOpenChatListener implements View.OnClickListener {

    final MyFollowAndFollowersActivity activity;

    FollowersOpenChatListener(MyFollowAndFollowersActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an ApiSocketIOUserInfo, or the cast throws before any activity is
        // started.
        ApiSocketIOUserInfo item = (ApiSocketIOUserInfo) v.getTag();
        Intent intent = new Intent(activity, UserChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_info", item);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
