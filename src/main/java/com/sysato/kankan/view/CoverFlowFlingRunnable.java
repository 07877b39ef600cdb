/*
 * Moves the cover flow offset for one fling frame and reposts itself until the fling duration has
 * passed, then ends the fling.
 */
package com.sysato.kankan.view;

import android.view.animation.AnimationUtils;

class CoverFlowFlingRunnable implements Runnable {
	final CoverFlowOpenGL coverFlow;

	CoverFlowFlingRunnable(CoverFlowOpenGL coverFlow) {
		this.coverFlow = coverFlow;
	}

	public void run() {
		float f = (AnimationUtils.currentAnimationTimeMillis() - coverFlow.startTime) / 1000.0F;
		if (f >= coverFlow.flingDuration) {
			coverFlow.endFling();
			return;
		}
		if (f > coverFlow.flingDuration) {
			f = coverFlow.flingDuration;
		}
		// Distance under a constant deceleration of 10 per second squared: a velocity of 20 after
		// 1 s gives 20 − 5 = 15, and the fling's sign is restored below.
		f = Math.abs(coverFlow.flingVelocity) * f - f * (10.0F * f) / 2.0F;
		if (coverFlow.flingVelocity < 0.0F) {
			f = -f;
		}
		coverFlow.offset = coverFlow.clampOffset(f + coverFlow.flingStartOffset);
		coverFlow.requestRender();
		coverFlow.post(coverFlow.flingRunnable);
	}
}
