/*
 * On click, opens the video detail screen for the activity's current videoInfo, and does nothing
 * while videoInfo is still null.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.util.AppUtils;

class ShakeFirstActionListener implements View.OnClickListener {
    ShakeFirstActionListener(ShakeActivity shakeactivity) {
    	activity = shakeactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.videoInfo != null)
            AppUtils.startVideoDetail(activity, activity.videoInfo);
    }

    final ShakeActivity activity;
}
