/*
 * Forwards a click on the buffer-player settings row to that row's arrow icon, so the icon's own
 * listener does the toggling.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class BufferPlayerClickListener implements View.OnClickListener {

    final MoreSystemSettingActivity activity;
    
    BufferPlayerClickListener(MoreSystemSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.bufferPlayerSetting.arrowIcon.performClick();
    }
}
