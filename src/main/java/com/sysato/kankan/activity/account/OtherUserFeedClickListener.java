/*
 * Handles a tap on a feed row of another user's profile by passing the feed's url to the
 * activity's handlePushUrl.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.service.types.ApiFeedItem;

class OtherUserFeedClickListener implements View.OnClickListener {
    final OtherUserDetailActivity activity;

    OtherUserFeedClickListener(OtherUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ApiFeedItem feed = (ApiFeedItem)v.getTag();
        // A view without an ApiFeedItem tag, or a feed whose target is null, does nothing.
        if(feed != null && feed.target != null){
            activity.handlePushUrl(feed.url);
        }
    }
}
