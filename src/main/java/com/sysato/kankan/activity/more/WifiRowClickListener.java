/*
 * Forwards a tap on this row to the network row's arrow icon, running that icon's click listener.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class WifiRowClickListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  WifiRowClickListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.networkSetting.arrowIcon.performClick();
  }
}
