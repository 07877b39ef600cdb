/*
 * Shrinks a TagAddBackgroundAnimation's middleWidth by step every 10 ms through its collapseTask,
 * clamping at startX. The finish callback fires on the run after clamping: going from 100 to a
 * startX of 40 with step 25 gives 75, 50, 40, then the collapse-finished notification.
 */
package com.sysato.kankan.view.detail;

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
			this.animation.removeCallbacks(this.animation.collapseTask);
		} else {
			this.animation.middleWidth -= this.animation.step;
			if (this.animation.middleWidth <= this.animation.startX) {
				this.animation.middleWidth = this.animation.startX;
			}
			this.animation.invalidate();
			this.animation.removeCallbacks(this.animation.collapseTask);
			this.animation.postDelayed(this.animation.collapseTask, 10L);
		}
	}
}
