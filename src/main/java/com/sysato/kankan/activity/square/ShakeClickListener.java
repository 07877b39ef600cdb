/*
 * On click, reports a missing network, or starts the shake animation unless a request is already
 * running; requesting is set first, so repeated taps start only one shake.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

import com.bravovio.AppConfig;

class ShakeClickListener implements View.OnClickListener {
    ShakeClickListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (!AppConfig.networkAvailable)
            activity.showNoNetworkError();
        else
        if (!activity.requesting)
        {
            activity.requesting = true;
            activity.startShakeAnimation();
        }
    }

    final ShakeActivity activity;
}
