package com.bravovio.ad.splashcache;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravovio.ad.AdTracking;

class AdClickListener implements View.OnClickListener {

	final ReadyCheckAd view;

	AdClickListener(ReadyCheckAd view) {
		this.view = view;
	}

	public void onClick(View aview) {
		if (view.result != null && view.result.clickUrl != null) {
			// An "outhttp" prefix opens externally: dropping "out" leaves the http URL, and start
			// failures are ignored. Other URLs go to onAdClick. Close and click tracking follow in
			// both cases.
			if (view.result.clickUrl.startsWith("outhttp")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(view.result.clickUrl.substring(3)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            try {
	            	view.getContext().startActivity(intent);
	            } catch (Exception e) {
	            }
				
			} else if (view.listener != null) {
				view.listener.onAdClick(view.result.clickUrl);
			}
			
			if (view.listener != null) view.listener.onAdClose(0);
			
			// 点击上报
			AdTracking.trackUrls(view.result.clickTrackingUrls);
		}
	}
}
