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
        activity.resultLayout.startAnimation(activity.hideAnimation);
    }

    @Override
    public void onShakeEnd()
    {
        // With no video or no pending result, waitingForResult makes the result shown later when
        // it arrives.
        if (activity.videoInfo == null || !activity.hasPendingResult)
        {
            activity.waitingForResult = true;
            activity.showProgressDialog(0);
        } else
        {
            activity.showResult();
            activity.hasPendingResult = false;
        }
    }

    final ShakeActivity activity;
}
