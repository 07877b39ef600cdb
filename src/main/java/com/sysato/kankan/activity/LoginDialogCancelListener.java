/*
 * When the dialog it is attached to is cancelled, sets the activity's pushUrl to null, discarding
 * any URL stored there.
 */
package com.sysato.kankan.activity;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    LoginDialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.pushUrl = null;
    }
}
