/*
 * Fires onTimeout once, then clears the listener so nothing later reaches it.
 */
package com.bravovio.ad;

class TimeoutTask2 implements Runnable {
	
	final PreCinemaChecker checker;
	
	TimeoutTask2(PreCinemaChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void run() {
		if (checker.listener != null) {
			checker.listener.onTimeout();
		}
		checker.listener = null;
	}
	
}
