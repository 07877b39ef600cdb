/*
 * Outcome of a pre-video ad check, delivered on the main thread.
 */
package com.bravovio.ad;

public interface PreCinemaListener {
	
	void onReady(String adType);
	
	void onTimeout();
	
}
