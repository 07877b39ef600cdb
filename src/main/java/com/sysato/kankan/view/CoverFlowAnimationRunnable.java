/*
 * While getAnimation() returns an animation and its duration hasn't passed, stores elapsed time
 * over duration as progress, requests a render and reposts itself; otherwise resets progress to 0
 * and renders once.
 */
package com.sysato.kankan.view;

import android.view.animation.AnimationUtils;

class CoverFlowAnimationRunnable implements Runnable {
	final CoverFlowOpenGL coverFlow;

	CoverFlowAnimationRunnable(CoverFlowOpenGL coverFlow) {
		this.coverFlow = coverFlow;
	}

	public void run() {
		if (coverFlow.getAnimation() != null) {
			long elapsed = AnimationUtils.currentAnimationTimeMillis() - coverFlow.startTime;
			if (elapsed <= coverFlow.animationDuration) {
				coverFlow.animationProgress = ((float) elapsed / coverFlow.animationDuration);
				coverFlow.requestRender();
				coverFlow.post(coverFlow.animationRunnable);
				return;
			}
		}
		coverFlow.animationProgress = 0.0F;
		coverFlow.requestRender();
	}
}
