/*
 * Runs on the main thread to pass the result's ad type to onReady. It rechecks the listener
 * because the timeout may have cleared it after posting.
 */
package com.bravovio.ad;

import com.bravovio.ad.modules.ApiCheckPreCinemaResult;

class PreCinemaResultTask implements Runnable {
	
	final PreCinemaResponseHandler responseHandler;
	final ApiCheckPreCinemaResult result;
	
	PreCinemaResultTask(PreCinemaResponseHandler responseHandler, ApiCheckPreCinemaResult result) {
		this.responseHandler = responseHandler;
		this.result = result;
	}
	
	@Override
	public void run() {
		if (this.responseHandler.checker.listener != null) {
			this.responseHandler.checker.listener.onReady(this.result.adType);
		}
	}
	
}
