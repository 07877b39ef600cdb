/*
 * Opens the detail screen of the user shown in a tapped row of the followed list.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class MyFollowedItemClickListener implements AdapterView.OnItemClickListener {

    final MyFollowedActivity activity;
    
    MyFollowedItemClickListener(MyFollowedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApiSocketIOUserInfo user = (ApiSocketIOUserInfo)view.getTag();
        // A row with no user tag is ignored, so only bound user rows open a detail screen.
        if(user != null){
            activity.openUserDetail(activity, user);
        }
    }
}
