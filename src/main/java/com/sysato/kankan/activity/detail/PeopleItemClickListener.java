/*
 * Opens the detail screen for a tapped person. It reads the brief info from the view's tag, parses
 * its id and asks FollowUtil for that person's details; found details open at once, and otherwise
 * loading dialog 10 is shown. The cancelled flag is cleared first, so an earlier cancel does not
 * carry over to this request.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.PeopleList$PeopleBriefInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.FollowUtil;

class PeopleItemClickListener implements View.OnClickListener {
    final PeopleListActivity activity;

    PeopleItemClickListener(PeopleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.cancelled = false;

        // The tag is set by PeopleListAdapter.getView on the overlay view, which is the view this
        // listener is attached to.
        PeopleList$PeopleBriefInfo info = (PeopleList$PeopleBriefInfo) v.getTag();
        int peopleId = AppUtils.parseInt(info.id);

        PeopleDetailInfo destInfo = FollowUtil.getPeopleDetail(this.activity.getApplicationContext(), peopleId);
        if (destInfo != null) {
            this.activity.openPeopleDetail(destInfo, false);
        } else {
            this.activity.showDialogById(10);
        }
    }
}
