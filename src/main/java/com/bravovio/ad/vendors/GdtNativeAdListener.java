/*
 * Receives GDT native ad results and reports them to the AdGdt slot's listener. A failure passes
 * the SDK error code to onAdComplete. A load builds a NativeAdView from the first ad and fills in
 * its image, title and description. It then records the exposure and attaches one download click
 * listener to both the view and its button. Finally it reports onAdExposed.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;

import com.qq.e.gdtnativead.GDTNativeAd.GDTNativeAdListener;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.bravovio.ad.resources.AdResourceIds;
import com.bravovio.ad.NativeAdView;
import com.bravovio.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

class GdtNativeAdListener implements GDTNativeAdListener {

	GdtNativeAdListener(AdGdt adGdt, Activity activity, HashMap params, int slot) {
		this.adGdt = adGdt;
		this.activity = activity;
		this.params = params;
		this.slot = slot;
	}

	@Override
	public void onGDTNativeAdFail(int error) {
		adGdt.listener.onAdComplete(adGdt.slotId, error);
	}

	@Override
	public void onGDTNativeAdLoaded(List ads) {

		// A null or empty list ends the request as a failure with error code 0.
		if (ads == null || ads.isEmpty()) {
			adGdt.listener.onAdComplete(adGdt.slotId, 0);
		}
		if (ads != null) {

			if (ads.size() != 0) {

				// Only the first ad in the list is used; any others are ignored.
				GDTNativeAdDataRef data = (GDTNativeAdDataRef) ads.get(0);

				// params must hold "ad_height" as a numeric String; a missing or non-numeric value
				// makes Integer.valueOf throw before onAdExposed is reported.
				adGdt.adView = new NativeAdView(activity, Integer.valueOf((String) params.get("ad_height")));
				adGdt.adView.insertPosition = slot;

				ImageLoader.displayImage(data.getImgUrl(), adGdt.adView.imageView, 0);
				adGdt.adView.titleView.setText(data.getTitle());
				adGdt.adView.descView.setText(data.getDesc());
				data.onExposured(adGdt.adView.downloadView);

				GdtDownloadClickListener listener =
						new GdtDownloadClickListener(this, data);
				adGdt.adView.setOnClickListener(listener);

				adGdt.adView.downloadView.setText(AdResourceIds.dialog_download);
				adGdt.adView.downloadView.setOnClickListener(listener);

				adGdt.listener.onAdExposed(adGdt.slotId);

			}

		}

	}

	final HashMap params;
	final int slot;
	final Activity activity;
	final AdGdt adGdt;

}
