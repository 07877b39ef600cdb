/*
 * Forwards a tap on the notification row to its arrow icon, running that icon's click listener.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class NotifyRowClickListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  NotifyRowClickListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.notificationSetting.arrowIcon.performClick();
  }
}
