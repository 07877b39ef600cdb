/*
 * Sets the final visibility of the two control panels once their slide animations end, by
 * comparing the finished animation by identity with the activity's four animation fields. Start
 * and repeat events are ignored.
 */
package com.sysato.kankan.activity.player;

import android.view.View;
import android.view.animation.Animation;

class ControlsAnimationListener implements Animation.AnimationListener {
	
	final PlayerActivity activity;
	
	ControlsAnimationListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Matching is by object identity, so an animation not stored in one of these four fields
		// leaves both panels unchanged.
		if (animation == activity.topInAnimation) {
			activity.infoPanel.setVisibility(View.VISIBLE);
		} else if (animation == activity.topOutAnimation) {
			activity.infoPanel.setVisibility(View.GONE);
		} else if (animation == activity.bottomInAnimation) {
			activity.controlPanel.setVisibility(View.VISIBLE);
		} else if (animation == activity.bottomOutAnimation) {
			activity.controlPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
