/*
 * One frame of the reverse PlusDeleteAnimation icon transition. Each run subtracts 4.5 from
 * rotation and maxAngle and 26 from alpha, flooring alpha at 0, fading addPaint out and
 * cancelPaint in. It then reposts expandTask after 25 ms. Once rotation reaches -45, the values
 * snap to -45, maxAngle 0 and full cancelPaint, and rescheduling stops.
 */
package com.sysato.kankan.view.detail;

class PlusDeleteStep implements Runnable {

	final PlusDeleteAnimation animation;

	PlusDeleteStep(PlusDeleteAnimation inst) {
		super();
		this.animation = inst;
	}

	public void run() {
		if (this.animation.rotation <= -45.0F) {
			this.animation.addPaint.setAlpha(0);
			this.animation.cancelPaint.setAlpha(255);
			this.animation.rotation = -45.0F;
			this.animation.maxAngle = 0.0F;
			this.animation.removeCallbacks(this.animation.expandTask);
			this.animation.invalidate();
		} else {
			this.animation.rotation -= 4.5;
			this.animation.maxAngle -= 4.5;
			this.animation.alpha -= 26;
			if (this.animation.alpha < 0) {
				this.animation.alpha = 0;
			}
			this.animation.addPaint.setAlpha(this.animation.alpha);
			this.animation.cancelPaint.setAlpha(255 - this.animation.alpha);
			this.animation.invalidate();
			this.animation.removeCallbacks(this.animation.expandTask);
			this.animation.postDelayed(this.animation.expandTask, 25L);
		}
	}
}
