/*
 * Dialog button listener that dismisses the dialog for any button, ignoring which one was pressed.
 */
package com.sysato.kankan.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final FileExplorerActivity activity;

    DismissClickListener(FileExplorerActivity host) {
        activity = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
