/*
 * One frame of the PlusDeleteAnimation icon transition. Each run adds 4.5 to rotation and maxAngle
 * and 26 to alpha, capping alpha at 255, fading addPaint in and cancelPaint out. It then reposts
 * collapseTask after 20 ms. From -45, ten runs reach 0, when the values snap to final and
 * rescheduling stops.
 */
package com.sysato.kankan.view.detail;

class PlusAddStep implements Runnable {
	final PlusDeleteAnimation animation;

	PlusAddStep(PlusDeleteAnimation inst) {
		super();
		this.animation = inst;
	}

	public void run() {
		if (this.animation.rotation >= 0.0F) {
			this.animation.addPaint.setAlpha(255);
			this.animation.cancelPaint.setAlpha(0);
			this.animation.rotation = 0.0F;
			this.animation.maxAngle = 45.0F;
			this.animation.removeCallbacks(this.animation.collapseTask);
			this.animation.invalidate();
		} else {
			this.animation.rotation += 4.5;
			this.animation.maxAngle += 4.5;
			this.animation.alpha += 26;
			if (this.animation.alpha > 255) {
				this.animation.alpha = 255;
			}
			this.animation.addPaint.setAlpha(this.animation.alpha);
			this.animation.cancelPaint.setAlpha(255 - this.animation.alpha);
			this.animation.invalidate();
			this.animation.removeCallbacks(this.animation.collapseTask);
			this.animation.postDelayed(this.animation.collapseTask, 20L);
		}
	}
}
