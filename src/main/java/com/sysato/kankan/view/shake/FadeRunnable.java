/*
 * Steps the hand's fade by 51 alpha units each 50 ms in alphaStep's direction; a fade-out from 255
 * passes below zero on the sixth step, notifies the listener and starts the shake 500 ms later.
 */
package com.sysato.kankan.view.shake;

class FadeRunnable implements Runnable{
	
	final ShakeAnimationView view;
	
	FadeRunnable(ShakeAnimationView view){
		this.view = view;
	}

	@Override
	public void run() {
		
		view.alpha += 51 * view.alphaStep;
		if(view.alpha > 255){
			view.invalidate();
			view.alphaStep = -1;
			view.removeCallbacks(view.fadeStep);
		}else if(view.alpha < 0){
			
			if(view.endListener != null){
				view.endListener.onFadeOutEnd();
			}

			view.postDelayed(view.shakeStep, 500);
			
			view.removeCallbacks(view.fadeStep);
		}else{
			view.paint.setAlpha(view.alpha);
			
			view.invalidate();
			
			view.postDelayed(view.fadeStep, 50);
		}
	}
}
