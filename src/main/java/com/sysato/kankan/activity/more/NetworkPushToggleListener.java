/*
 * Flips the network notice toggle and saves the new selected state as the notify-network
 * preference. It then shows the matching open or close title.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;

class NetworkPushToggleListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  NetworkPushToggleListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    boolean selected = !v.isSelected();
    v.setSelected(selected);
    AppPrefs.setNotifyNetwork(activity, v.isSelected());
    activity.networkSetting.titleText.setText(v.isSelected() ? R.string.setting_notify_network_open : R.string.setting_notify_network_close);
  }
}
