package com.sysato.kankan.activity.square;

import com.sysato.kankan.view.shake.OnShakeAnimationEndListener;

/**
 * Shake view callbacks: fade-out end hides the result panel; shake end shows a result or waits for
 * one.
 */
class ShakeSensorListener implements OnShakeAnimationEndListener {
    ShakeSensorListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onFadeOutEnd()
    {
        activity.videoInfoView.startAnimation(activity.fadeAnimation);
    }

    @Override
    public void onShakeEnd()
    {
        // A request that has already failed leaves nothing to wait for.
        if (!activity.requesting)
            return;
        // With no video or no pending result, finished makes the result shown later when
        // it arrives.
        if (activity.videoInfo == null || !activity.dataLoaded)
        {
            activity.finished = true;
            activity.showDialogById(0);
        } else
        {
            activity.showVideoInfo();
            activity.dataLoaded = false;
        }
    }

    final ShakeActivity activity;
}
