/*
 * Applies the skin at the picked list position, then closes the list dialog. The position is
 * passed unchanged to applySkin.
 */
package com.sysato.kankan.activity.more;

import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.dialog.ListItemListener;

class LineChoiceListener implements ListItemListener {
  final MoreSystemSettingActivity activity;
  final ListDialog dialog;

  LineChoiceListener(MoreSystemSettingActivity activity, ListDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(int position) {
    activity.applySkin(position);
    dialog.dismiss();
  }
}
