/*
 * When a dialog is canceled, sets canceled on the shared ShakeActivity; the listener keeps no
 * state of its own.
 */
package com.sysato.kankan.activity.square;

import android.content.DialogInterface;

class ShakeCancelListener implements DialogInterface.OnCancelListener {
    ShakeCancelListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        activity.canceled = true;
    }

    final ShakeActivity activity;
}
