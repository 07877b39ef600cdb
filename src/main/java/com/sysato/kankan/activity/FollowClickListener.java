/*
 * On click, disables the follow button while the Weibo screen has a person loaded. With no person
 * loaded, the click changes nothing.
 */
package com.sysato.kankan.activity;

import android.view.View;

class FollowClickListener implements View.OnClickListener {
    final WeiboActivity activity;

    FollowClickListener(WeiboActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.activity.weiboState.person != null) {
            this.activity.followButton.setEnabled(false);
        }
    }
}
