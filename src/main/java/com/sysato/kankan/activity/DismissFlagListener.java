/*
 * On dialog cancel, clears the activity's notifyShown flag and does nothing else, whichever dialog
 * was cancelled.
 */
package com.sysato.kankan.activity;

import android.content.DialogInterface;

class DismissFlagListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    DismissFlagListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.notifyShown = false;
    }
}
