/*
 * Sets the activity's pushUrl to null when its dialog is cancelled. The behaviour is identical to
 * that of the login dialog's cancel listener.
 */
package com.sysato.kankan.activity;

import android.content.DialogInterface;

class SearchDialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    SearchDialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.pushUrl = null;
    }
}
