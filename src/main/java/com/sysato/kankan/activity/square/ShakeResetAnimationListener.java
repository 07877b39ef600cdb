package com.sysato.kankan.activity.square;

import android.view.animation.Animation;

/**
 * Clears requesting when the reset animation ends, so a new shake can start only after it.
 */
class ShakeResetAnimationListener implements Animation.AnimationListener {
    ShakeResetAnimationListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.requesting = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    final ShakeActivity activity;
}
