/*
 * Click handler for badge cells that shows the tapped badge in a single MedalPopup, created on the
 * first click and kept in the activity's badgeView field for reuse.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.service.types.User;
import com.sysato.kankan.view.user.MedalPopup;

class AwardBadgeClickListener implements View.OnClickListener {

    final MyAwardsActivity activity;

    AwardBadgeClickListener(MyAwardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.badgeView == null) {
            activity.badgeView = new MedalPopup(activity);
        }
        // The view's tag must be a User.Badge, as set by the adapter.
        User.Badge item = (User.Badge) v.getTag();
        activity.badgeView.showBadge(v, item);
    }

}
