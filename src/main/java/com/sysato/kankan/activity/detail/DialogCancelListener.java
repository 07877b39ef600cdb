package com.sysato.kankan.activity.detail;

import android.content.DialogInterface;

/**
 * When the loading dialog is cancelled, any reply that comes later is ignored.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    
    final PeopleDetailActivity activity;
    
    DialogCancelListener(PeopleDetailActivity peopledetailact) {
        this.activity = peopledetailact;
    }
    
    @Override
    public void onCancel(DialogInterface dialoginterface) {
        // With requestCancelled set, the receiver only closes the dialog and does not open a screen.
        this.activity.requestCancelled = true;
        VideoDetailActivity.sActive = true;
    }
}
