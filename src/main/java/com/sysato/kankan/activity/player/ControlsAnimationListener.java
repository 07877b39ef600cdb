package com.sysato.kankan.activity.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the final visibility once the matching show or hide animation ends; any other animation is
 * ignored.
 */
class ControlsAnimationListener implements Animation.AnimationListener {
	
	final PlayerActivity activity;
	
	ControlsAnimationListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == activity.topShowAnimation) {
			activity.topBar.setVisibility(View.VISIBLE);
		} else if (animation == activity.topHideAnimation) {
			activity.topBar.setVisibility(View.GONE);
		} else if (animation == activity.bottomShowAnimation) {
			activity.bottomBar.setVisibility(View.VISIBLE);
		} else if (animation == activity.bottomHideAnimation) {
			activity.bottomBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
