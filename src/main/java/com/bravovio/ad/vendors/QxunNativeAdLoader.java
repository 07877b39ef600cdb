/*
 * Receives the native ad API response for an AdQxun slot and turns it into the slot's
 * NativeAdView. A non-null result with data sends a session ping and fills in the view's image,
 * title, description and button text. It also sets the insert position from the data and attaches
 * one QxunAdClickListener to both the view and its button. Brand ads hide the text and the button.
 * The succeed flag makes every other outcome, including a null result, end in onAdComplete.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bravovio.ad.AdSiteUtils;
import com.bravovio.ad.NativeAdView;
import com.bravovio.ad.modules.ApiNativeAdsResult;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.web.RequestCallback;

import java.util.HashMap;

/**
 * Builds a native ad view from an API result, reporting either onAdExposed or onAdComplete with code
 * 0.
 */
class QxunNativeAdLoader implements RequestCallback {

	QxunNativeAdLoader(AdQxun qxun, Activity activity, String placementId, HashMap params) {
		this.qxun = qxun;
		this.activity = activity;
		this.placementId = placementId;
		this.params = params;
	}

	@Override
	public void onResult(int resultId, Bundle info, Object result) {

		boolean succeed = false;

		if (result != null) {
			// The result is cast without a check; any other type throws ClassCastException.
			ApiNativeAdsResult.Data data = ((ApiNativeAdsResult) result).data;
			if (data != null) {

				AdSiteUtils.sendSessionPing(activity, placementId);

				// params must hold a numeric String under "ad_height", or Integer.valueOf throws
				// before either callback is reported.
				qxun.adView = new NativeAdView(activity, Integer.valueOf((String) params.get("ad_height")));
				qxun.adView.insertPosition = data.position;

				ImageLoader.displayImage(data.image, qxun.adView.imageView, 0);
				qxun.adView.titleView.setText(data.name);
				qxun.adView.descView.setText(data.description);
				qxun.adView.downloadView.setText(data.titleForClickButton);

				QxunAdClickListener listener = new QxunAdClickListener(this, data);
				qxun.adView.setOnClickListener(listener);
				qxun.adView.downloadView.setOnClickListener(listener);

				if (data.isBrand) {
					qxun.adView.titleView.setVisibility(View.GONE);
					qxun.adView.descView.setVisibility(View.GONE);
					qxun.adView.downloadView.setVisibility(View.GONE);
					qxun.adView.invalidate();
				} else {
					qxun.adView.titleView.setVisibility(View.VISIBLE);
					qxun.adView.descView.setVisibility(View.VISIBLE);
					qxun.adView.downloadView.setVisibility(View.VISIBLE);
					qxun.adView.invalidate();
				}

				qxun.listener.onAdExposed(qxun.slotId);

				succeed = true;

			}
		}

		if (!succeed) {
			qxun.listener.onAdComplete(qxun.slotId, 0);
		}

	}

	final HashMap params;
	final String placementId;
	final Activity activity;
	final AdQxun qxun;

}
