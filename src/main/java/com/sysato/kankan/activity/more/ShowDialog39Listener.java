/*
 * On click, shows the settings activity's CACHE_PATH dialog and does nothing else.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class ShowDialog39Listener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  ShowDialog39Listener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
     {
      activity.showDialog(MoreSystemSettingActivity.CACHE_PATH);
      }
  }
}
