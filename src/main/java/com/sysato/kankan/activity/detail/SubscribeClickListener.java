/*
 * Sends a flower to the shown star: opens dialog 11, then calls FollowUtil.sendFlower with the
 * star's parsed id; PeopleActivityReceiver closes the dialog when a send_star_flower broadcast
 * arrives.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.FollowUtil;

class SubscribeClickListener implements View.OnClickListener {
    
    final PeopleDetailActivity activity;
    
    SubscribeClickListener(PeopleDetailActivity peopledetailact) {
        this.activity = peopledetailact;
    }
    
    @Override
    public void onClick(View view) {
        this.activity.showDialogById(11);
        FollowUtil.sendFlower(this.activity.getApplicationContext(), AppUtils.parseInt(this.activity.peopleInfo.id), true);
    }
}
