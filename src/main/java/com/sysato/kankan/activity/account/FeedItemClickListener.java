/*
 * Click handler for feed rows that reads the ApiFeedItem stored as the row's tag and opens that
 * item's user detail.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.service.types.ApiFeedItem;

class FeedItemClickListener implements View.OnClickListener {

    final MyFeedActivity activity;

    FeedItemClickListener(MyFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ApiFeedItem basicish = (ApiFeedItem) v.getTag();
        // A row with no tag, or an item with no user, does nothing.
        if (basicish != null) {
            if (basicish.user != null) {
                activity.openUserDetail(activity, basicish.user);
            }
        }
    }

}
