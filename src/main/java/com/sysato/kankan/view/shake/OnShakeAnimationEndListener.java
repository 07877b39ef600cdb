/*
 * Callbacks fired when the shake frames finish and when the hand fade-out finishes.
 */
package com.sysato.kankan.view.shake;

public interface OnShakeAnimationEndListener {
	
	public void onShakeEnd();
	
	public void onFadeOutEnd();

}
