/*
 * Flips the row toggle and stores the inverse as the only-Wi-Fi download preference, so a selected
 * toggle saves false.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;

class WifiDownloadToggleListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  WifiDownloadToggleListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    v.setSelected(!v.isSelected());
    
    boolean selected = v.isSelected();
    // Example: an unselected toggle becomes selected, so false is saved and the close title is
    // shown. Clicking again saves true and shows the open title.
    AppPrefs.setOnlyWifiDownload(activity.getApplicationContext(), !selected);

    activity.threeGSetting.titleText.setText(selected ? R.string.setting_only_wifi_download_close : R.string.setting_only_wifi_download_open);
  }
}
