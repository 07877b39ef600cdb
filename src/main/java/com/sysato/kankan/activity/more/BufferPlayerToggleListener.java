/*
 * Handles a click on the buffer-player arrow icon by flipping its selected state, saving it
 * through AppPrefs and setting the matching row title.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;

class BufferPlayerToggleListener implements View.OnClickListener {

    final MoreSystemSettingActivity activity;
    
    BufferPlayerToggleListener(MoreSystemSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The state is flipped first and then read back, so the saved preference and the title
        // both follow the new state.
        v.setSelected(!v.isSelected());
        AppPrefs.setHasBufferPlayer(activity, v.isSelected());
        
        if (v.isSelected()) {
            activity.bufferPlayerSetting.titleText.setText(R.string.setting_buffer_player_open);
        } else {
            activity.bufferPlayerSetting.titleText.setText(R.string.setting_buffer_player_close);
        }
    }
}
