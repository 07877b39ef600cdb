/*
 * Grows a TagAddBackgroundAnimation's middleWidth by step every 10 ms through its expandTask,
 * clamping at endX. The finish callback fires on the following run: going from 40 to an endX of
 * 100 with step 25 gives 65, 90, 100, then the expand-finished notification.
 */
package com.sysato.kankan.view.detail;

class TagExpandStep implements Runnable {
	final TagAddBackgroundAnimation animation;

	TagExpandStep(TagAddBackgroundAnimation inst) {
		super();
		this.animation = inst;
	}

	public void run() {
		if (this.animation.middleWidth >= this.animation.endX) {
			this.animation.invalidate();
			this.animation.finishListener.onExpandFinished();
			this.animation.removeCallbacks(this.animation.expandTask);
		} else {
			this.animation.middleWidth += this.animation.step;
			if (this.animation.middleWidth >= this.animation.endX) {
				this.animation.middleWidth = this.animation.endX;
			}
			this.animation.invalidate();
			this.animation.removeCallbacks(this.animation.expandTask);
			this.animation.postDelayed(this.animation.expandTask, 10L);
		}
	}
}
