/*
 * Flips the push toggle and saves its new selected state as the notify-push preference. It then
 * sets the notification row title to the open or close text.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;

class PushToggleListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  PushToggleListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    v.setSelected(!v.isSelected());
    AppPrefs.setNotifyPush(activity, v.isSelected());
    if (v.isSelected()) {
      activity.notificationSetting.titleText.setText(R.string.setting_notify_push_open);
    } else {
      activity.notificationSetting.titleText.setText(R.string.setting_notify_push_close);
    }
  }
}
