/*
 * Advances one shake frame every 100 ms, setting rotationAngle from shakeOffsets; after all 16
 * frames it resets frameIndex to -1, switches the fade to fade-in 500 ms later, and reports
 * onShakeEnd.
 */
package com.sysato.kankan.view.shake;

class ShakeFrameRunnable implements Runnable {
	
	final ShakeAnimationView view;
	
	ShakeFrameRunnable(ShakeAnimationView view){
		this.view = view;
	}

	@Override
	public void run() {
		
		view.frameIndex++;
		if(view.frameIndex == ShakeAnimationView.shakeOffsets.length){
			
			view.frameIndex = -1;
			view.invalidate();
			
			view.alphaStep = 1;
			
			view.postDelayed(view.fadeStep, 500);
			if(view.endListener != null){
				view.endListener.onShakeEnd();
			}
			view.removeCallbacks(view.shakeStep);
		}else{
			
			view.rotationAngle = ShakeAnimationView.shakeOffsets[view.frameIndex];
			
			view.invalidate();
			
			view.postDelayed(view.shakeStep, 100);
		}
	}

}
