/*
 * Handles the interstitial response. A "success" status with a non-empty image URL stores the
 * result, starts loading the GIF and reports onAdExposed(0). Any other response, including null or
 * another type, reports onAdComplete(0, 0), the same signal used for an image load failure.
 */
package com.bravovio.ad.splashcache;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravovio.ad.modules.ApiInterstitialResult;
import com.bravovio.web.RequestCallback;

class ResultCallback implements RequestCallback {

	final ReadyCheckAd view;

	ResultCallback(ReadyCheckAd view) {
		this.view = view;
	}

	@Override
	public void onResult(int arg0, Bundle arg1, Object data) {
		if (data != null && data instanceof ApiInterstitialResult) {
			ApiInterstitialResult result = (ApiInterstitialResult) data;
			if ("success".equals(result.status) && !TextUtils.isEmpty(result.imageUrl)) {
				// 开始加载gif
				view.result = result;
				view.loadGif();
				
				if (view.listener != null) view.listener.onAdExposed(0);
				
			} else {
				if (view.listener != null) {
					view.listener.onAdComplete(0, 0);
				}
			}
		} else {
			if (view.listener != null) {
				view.listener.onAdComplete(0, 0);
			}
		}
	}
}
