/*
 * On click, starts the default player for the activity's current videoInfo, and does nothing while
 * videoInfo is null.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.util.AppUtils;

class ShakeSecondActionListener implements View.OnClickListener {
    ShakeSecondActionListener(ShakeActivity shakeactivity) {
    	activity = shakeactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.videoInfo != null)
            AppUtils.startPlayerDefault(activity, activity.videoInfo);
    }

    final ShakeActivity activity;
}
