/*
 * Opens the user detail screen for a clicked feed row, but only while the adapter reports state 3;
 * in any other state, or with no adapter, the click is ignored. The user comes from the row view's
 * tag, which FeedAdapter.getFeedView sets to the item's user.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
    final DetailFeedActivity activity;

    FeedItemClickListener(DetailFeedActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (activity.feedAdapter != null) {
            int state = activity.feedAdapter.getState();
            if (state == 3) {
                ApiSocketIOUserInfo user = (ApiSocketIOUserInfo) view
                        .getTag();
                activity.openUserDetail(activity, user);
            }
        }
    }
}
