/*
 * Removes the video info view from the layout once the animation it is attached to ends; GONE also
 * frees its space, unlike INVISIBLE.
 */
package com.sysato.kankan.activity.square;

import android.view.View;
import android.view.animation.Animation;

class ShakeHideAnimationListener implements Animation.AnimationListener {
    ShakeHideAnimationListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.videoInfoView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    /**
     * Start and repeat need no action; only the end of the animation matters.
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    final ShakeActivity activity;
}
