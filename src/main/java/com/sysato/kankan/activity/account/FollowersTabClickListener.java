/*
 * Switches the two-tab follow screen to the tab stored in the clicked view's tag. It marks the
 * matching tab button as selected and posts that tab's list task.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class FollowersTabClickListener implements View.OnClickListener {

    final MyFollowAndFollowersActivity activity;

    FollowersTabClickListener(MyFollowAndFollowersActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Queued tasks for both tabs are dropped first, so only the new tab's task is left
        // pending.
        activity.handler.removeCallbacks(activity.followingTask);
        activity.handler.removeCallbacks(activity.followersTask);
        // The tag must be an Integer; a tag of neither 0 nor 1 sets state 1 but changes no button
        // and posts no task.
        activity.currentTab = (int) v.getTag();
        activity.adapter.setState(1);
        if (activity.currentTab == 0) {
            activity.tabView.followButton.setSelected(true);
            activity.tabView.followedButton.setSelected(false);
            activity.handler.post(activity.followingTask);
        } else if (activity.currentTab == 1) {
            activity.tabView.followButton.setSelected(false);
            activity.tabView.followedButton.setSelected(true);
            activity.handler.post(activity.followersTask);
        }
    }
}
