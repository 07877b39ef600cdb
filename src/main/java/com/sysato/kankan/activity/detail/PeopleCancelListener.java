/*
 * Sets the list activity's cancelled flag when its loading dialog is cancelled;
 * PeopleItemClickListener clears it again on the next tap.
 */
package com.sysato.kankan.activity.detail;

import android.content.DialogInterface;

class PeopleCancelListener implements DialogInterface.OnCancelListener {
    final PeopleListActivity activity;
    
    PeopleCancelListener(PeopleListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.cancelled = true;
    }
}
