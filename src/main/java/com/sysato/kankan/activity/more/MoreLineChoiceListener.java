/*
 * Saves the picked web line with WebLineSettings, then shows its label from the setting_line
 * string array. The position must index that array, and the line is already saved before the
 * lookup.
 */
package com.sysato.kankan.activity.more;

import com.sysato.kankan.R;
import com.sysato.kankan.dialog.ListItemListener;
import com.bravovio.web.WebLineSettings;

class MoreLineChoiceListener implements ListItemListener {
  final MoreActivity activity;

  MoreLineChoiceListener(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(int position) {
    WebLineSettings.setLine(activity.getApplicationContext(), position);
    activity.lineItem.arrowNum.setText(activity.getResources().getStringArray(R.array.setting_line)[position]);
  }
}
