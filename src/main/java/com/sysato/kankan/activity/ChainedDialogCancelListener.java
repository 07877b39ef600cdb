/*
 * When the activity's current dialog is cancelled, clears the activity's dialog slot and the
 * static pending dialog id, then forwards the cancel once to any registered listener.
 */
package com.sysato.kankan.activity;

import android.content.DialogInterface;

class ChainedDialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    ChainedDialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        // Cancels of any other dialog are ignored, so an older dialog cannot clear a newer one's
        // state; the listener is cleared after the call, so it fires at most once.
        if (this.activity.dialog == dialogInterface) {
            this.activity.dialog = null;
            BaseActivity.pendingDialogId = -1;
            if (this.activity.dismissListener != null) {
                this.activity.dismissListener.onCancel(dialogInterface);
            }
            this.activity.dismissListener = null;
        }
    }
}
