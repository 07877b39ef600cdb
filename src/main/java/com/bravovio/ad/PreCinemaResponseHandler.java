/*
 * Handles the check reply. It cancels the pending timeout, then posts onReady if the server says
 * show and a listener remains; otherwise it posts the timeout task.
 */
package com.bravovio.ad;

import android.os.Bundle;

import com.bravovio.ad.modules.ApiCheckPreCinemaResult;
import com.bravovio.web.RequestCallback;

class PreCinemaResponseHandler implements RequestCallback {
	
	final PreCinemaChecker checker;
	
	PreCinemaResponseHandler(PreCinemaChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void onResult(int requestType, Bundle data, Object result) {
		checker.handler.removeCallbacks(checker.timeoutTask);
		
		if (result != null && result instanceof ApiCheckPreCinemaResult) {
			ApiCheckPreCinemaResult res = (ApiCheckPreCinemaResult) result;
			if (res.show) {
				if (checker.listener != null) {
					// Replaces whatever ad type the reply held with a fixed label before delivery.
					res.adType = "pixelmedia-pre";
					checker.handler.post(new PreCinemaResultTask(this, res));
					return;
				}
			}
		}
		
		if (checker.listener != null) {
			// If the timeout already ran, the listener is null and nothing is posted again.
			checker.handler.post(checker.timeoutTask);
		}
	}
	
}
