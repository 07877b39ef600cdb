/*
 * Keeps the BaseActivity it was made for and uses it both to start the web screen and to apply the
 * right-in, left-out slide. The slide must be set right after startActivity for that launch to use
 * it.
 */
package com.sysato.kankan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.square.SquareWebActivity;
import com.bravovio.ad.AdEventListener;

/**
 * Ad callbacks for a screen's ads; only the click callback acts, opening the ad target in the web
 * page.
 */
class ActivityAdListener implements AdEventListener {
	final BaseActivity activity;

	ActivityAdListener(BaseActivity activity) {
		this.activity = activity;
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

	@Override
	public void onAdClick(String targetUrl) {
		// The URL travels in the show_web extra; a null targetUrl is passed on unchanged.
		Intent intent = new Intent(activity, SquareWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("show_web", targetUrl);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void onAdExposed(int site) {
	}
}
