/*
 * Opens UserChatActivity for a tapped conversation, passing the row's user tag as the "user_info"
 * parcelable extra.
 */
package com.sysato.kankan.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class MyMsgItemClickListener implements AdapterView.OnItemClickListener {

    final MyMsgActivity activity;

    MyMsgItemClickListener(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApiSocketIOUserInfo user = (ApiSocketIOUserInfo) view.getTag();
        // The tag is the other party chosen by MyMsgAdapter; an untagged row is ignored, so no
        // chat opens without a user.
        if(user != null){
            Intent intent = new Intent(activity, UserChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_info", user);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
