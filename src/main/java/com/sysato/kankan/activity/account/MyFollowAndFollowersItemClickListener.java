/*
 * Opens the detail screen of a tapped user in the follow list, reading the user from the row tag
 * that the adapter sets.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class MyFollowAndFollowersItemClickListener implements AdapterView.OnItemClickListener {

    final MyFollowAndFollowersActivity activity;
    
    MyFollowAndFollowersItemClickListener(MyFollowAndFollowersActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps count only while the adapter exists and reports state 3; in any other state nothing
        // opens.
        if(activity.adapter != null && activity.adapter.getState() == 3){
            ApiSocketIOUserInfo user = (ApiSocketIOUserInfo)view.getTag();
            activity.openUserDetail(activity, user);
        }
    }

}
