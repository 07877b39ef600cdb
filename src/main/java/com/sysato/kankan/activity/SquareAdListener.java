/*
 * Receives ad events from the AdMixAdapter lists that CollectionPagerAdapter builds. A click opens
 * the ad's target URL in SquareWebActivity, started from the pager adapter's activity.
 */
package com.sysato.kankan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.square.SquareWebActivity;
import com.bravovio.ad.AdEventListener;

/**
 * Ad callbacks for native home ads; only the click callback acts.
 */
class SquareAdListener implements AdEventListener{
	/**
	 * Kept to reach its activity, which starts the web page.
	 */
	final CollectionPagerAdapter adapter;
	SquareAdListener(CollectionPagerAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onAdStart(int adSiteId) {
	}

	@Override
	public void onAdPause(int adSiteId) {

	}

	@Override
	public void onAdClose(int adSiteId) {
	}

	@Override
	public void onAdComplete(int adSiteId, int completedLength) {
	}

	// opens the ad target in the web page
	@Override
	public void onAdClick(String targetUrl) {
		// The URL travels in the "show_web" extra. The transition override runs right after
		// startActivity, so the new page slides in from the right while the home screen leaves to
		// the left.
		Intent intent = new Intent(adapter.activity, SquareWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("show_web", targetUrl);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void onAdExposed(int site) {
	}

}
