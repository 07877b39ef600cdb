/*
 * Forwards a click on the 3G download settings row to that row's arrow icon, so the icon's own
 * listener handles the toggle.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class Setting3gClickListener implements View.OnClickListener {
    
    final MoreSystemSettingActivity activity;
    
    Setting3gClickListener(MoreSystemSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.threeGSetting.arrowIcon.performClick();
    }
}
