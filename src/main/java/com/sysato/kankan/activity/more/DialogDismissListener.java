/*
 * Dialog button handler that only closes the dialog, whichever button was pressed.
 */
package com.sysato.kankan.activity.more;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
  final MoreMessageActivity activity;

  DialogDismissListener(MoreMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
