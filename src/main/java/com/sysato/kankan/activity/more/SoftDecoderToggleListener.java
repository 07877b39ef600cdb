/*
 * Flips the soft decoder toggle, saves the new state to AppPrefs, then sets the enabled or
 * disabled title.
 */
package com.sysato.kankan.activity.more;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;

class SoftDecoderToggleListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  SoftDecoderToggleListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    boolean selected = !v.isSelected();
    v.setSelected(selected);
    AppPrefs.setEnableSoftDecoder(activity, selected);
    if (selected) {
      activity.softDecoderSetting.titleText.setText(R.string.setting_soft_decoder_enable);
    } else {
      activity.softDecoderSetting.titleText.setText(R.string.setting_soft_decoder_disable);
      // The tip toast appears only when the decoder is turned off, never when it is turned on.
      Toast.makeText(activity, R.string.soft_decoder_tips, Toast.LENGTH_SHORT).show();
    }
  }
}
