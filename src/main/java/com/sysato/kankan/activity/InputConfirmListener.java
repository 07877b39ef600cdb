/*
 * Passes the dialog input's text to createFolder. The text is read when the button is pressed, not
 * when the listener is built; the button and any empty text are not checked here.
 */
package com.sysato.kankan.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class InputConfirmListener implements DialogInterface.OnClickListener {

    final FileExplorerActivity activity;
    final EditText input;

    InputConfirmListener(FileExplorerActivity host,
                         EditText inputView) {
        activity = host;
        input = inputView;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.createFolder(input.getText().toString());
    }
};
