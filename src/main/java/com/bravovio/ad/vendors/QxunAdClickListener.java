/*
 * Handles taps on a Qxun native ad. It first sends a heartbeat for the placement. A click URL
 * prefixed with "out" is then opened in an external app via ACTION_VIEW, and any other URL goes to
 * the slot listener's onAdClick.
 */
package com.bravovio.ad.vendors;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravovio.ad.AdSiteUtils;
import com.bravovio.ad.modules.ApiNativeAdsResult;

class QxunAdClickListener implements View.OnClickListener {

	QxunAdClickListener(QxunNativeAdLoader loader, ApiNativeAdsResult.Data data) {
		this.loader = loader;
		this.data = data;
	}

	@Override
	public void onClick(View view) {

		String url = data.clickUrl;

		AdSiteUtils.sendHeartbeat(loader.activity, loader.placementId);

		// URLs prefixed with "out" are opened by an external app
		if (url.startsWith("out")) {
			// Drops the three-character prefix, e.g. "outabc" becomes "abc".
			url = url.substring(3);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			loader.activity.startActivity(intent);
		} else {
			loader.qxun.listener.onAdClick(Uri.parse(url).toString());
		}

	}

	final QxunNativeAdLoader loader;
	final ApiNativeAdsResult.Data data;

}
