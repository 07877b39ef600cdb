/*
 * Opens a user's detail page when a row of the follow list is tapped, taking the user from the
 * row's tag.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class FollowItemClickListener implements AdapterView.OnItemClickListener {

    final MyFollowActivity activity;

    FollowItemClickListener(MyFollowActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter != null) {
            int status = activity.adapter.getState();
            // Taps are ignored unless the adapter is in state 3; the row tag is the
            // ApiSocketIOUserInfo that MyFollowAdapter.bindItemView sets on each row.
            if (status == 3) {
                final ApiSocketIOUserInfo item = (ApiSocketIOUserInfo) view.getTag();
                activity.openUserDetail(activity, item);
            }
        }
    }
}
