/*
 * Switches skins from the two skin rows. Each branch saves the skin type, logs a skin event and
 * shows the check mark only on the picked row. It also sets themeMode: 0 for light, 1 for dark.
 * The light branch then calls onStart2 and the dark branch onFinish. Clicks from any other view id
 * do nothing.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.bravovio.analytics.Analytics;

class SkinSelectListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  SkinSelectListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.setting_light) {
      // The preference, check marks and the activity's themeMode are kept in step; themeMode also
      // picks the cache dir dialog id.
      AppPrefs.setSkinType(activity, 0);
      Analytics.logEvent("skin", "light");
      activity.lightSetting.arrowIcon.setVisibility(View.VISIBLE);
      activity.darkSetting.arrowIcon.setVisibility(View.GONE);

      activity.themeMode = 0;
      activity.onStart2();
      
    } else if (id == R.id.setting_dark) {
      AppPrefs.setSkinType(activity, 1);
      Analytics.logEvent("skin", "dark");
      
      activity.lightSetting.arrowIcon.setVisibility(View.GONE);
      activity.darkSetting.arrowIcon.setVisibility(View.VISIBLE);

      activity.themeMode = 1;
      activity.onFinish();
    }
  }
}
