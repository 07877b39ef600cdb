/*
 * When the dialog is canceled, drops the pending pushUrl and, if a search adapter exists, its
 * hint, so a canceled load leaves neither behind.
 */
package com.sysato.kankan.activity.square;

import android.content.DialogInterface;

class SquareCancelListener implements DialogInterface.OnCancelListener {
    SquareCancelListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        activity.pushUrl = null;
        if (activity.searchAdapter != null)
            activity.searchAdapter.hint = null;
    }

    final SquareActivity activity;
}
