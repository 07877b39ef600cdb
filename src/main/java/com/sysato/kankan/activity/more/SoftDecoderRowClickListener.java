/*
 * Forwards a tap on the soft decoder row to its arrow icon, running that icon's click listener.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class SoftDecoderRowClickListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  SoftDecoderRowClickListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.softDecoderSetting.arrowIcon.performClick();
  }
}
