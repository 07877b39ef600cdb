package com.sysato.kankan.view.detail;

/**
 * Narrows middleWidth by step every 10 ms down to startX, then calls onCollapseFinished.
 */
class TagCollapseStep implements Runnable {
	final TagAddBackgroundAnimation animation;

	TagCollapseStep(TagAddBackgroundAnimation inst) {
		super();
		this.animation = inst;
	}

	public void run() {
		if (this.animation.middleWidth <= this.animation.startX) {
			this.animation.invalidate();
			this.animation.finishListener.onCollapseFinished();
			// Reschedules stepTask, not a collapse task field.
			this.animation.removeCallbacks(this.animation.stepTask);
		} else {
			this.animation.middleWidth -= this.animation.step;
			if (this.animation.middleWidth <= this.animation.startX) {
				this.animation.middleWidth = this.animation.startX;
			}
			this.animation.invalidate();
			this.animation.removeCallbacks(this.animation.stepTask);
			this.animation.postDelayed(this.animation.stepTask, 10L);
		}
	}
}
