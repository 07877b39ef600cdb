/*
 * Turns a click on a feeds avatar into a user selection, using the user object stored in the
 * view's tag.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class TagUserFeedsClickListener implements View.OnClickListener {
    final TagUserFeedsView feedsView;

    TagUserFeedsClickListener(TagUserFeedsView feedsView) {
        this.feedsView = feedsView;
    }

    public void onClick(View v) {
        // Clicks are dropped when the view has no tag or no header listener is set.
        ApiSocketIOUserInfo u = (ApiSocketIOUserInfo) v.getTag();
        if (u != null && feedsView.headerClickListener != null) {
            feedsView.headerClickListener.onUserSelected(u);
        }
    }

}
