/*
 * Receives the people-detail reply for the list screen and, unless the user cancelled, closes the
 * progress dialog and opens the detail screen with the returned PeopleDetailInfo.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.types.PeopleDetailInfo;

class PeopleListReceiver extends BroadcastReceiver {
    
    final PeopleListActivity activity;
    
    PeopleListReceiver(PeopleListActivity peoplelistact) {
        super();
        this.activity = peoplelistact;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        // While cancelled is set the broadcast is ignored entirely, dialog included.
        if(s.equals("com.sysato.kankan.intent.action.get_detail_people") && !this.activity.cancelled) {
            this.activity.hideDialog();
            Bundle bundle = intent.getExtras();
            // A failed or empty reply only closes the dialog.
            if(bundle != null && bundle.getBoolean("success", false)) {
                PeopleDetailInfo peopledetailinfo = (PeopleDetailInfo) bundle.getParcelable("detail_people");
                this.activity.openPeopleDetail(peopledetailinfo, false);
            }
        }
    }
}
