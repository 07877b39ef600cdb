/*
 * Adapts banner ad events for the cache screens: start and exposure make contentLayout2 recompute
 * its layout, a click goes to handlePushUrl, and pause, complete and close do nothing.
 */
package com.sysato.kankan.activity.detail.cache;

import com.bravovio.ad.AdEventListener;

class CacheAdListener implements AdEventListener {
	final CacheDetailActivity activity;

	CacheAdListener(CacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdStart(int type) {
		activity.contentLayout2.invalidateLayout();
	}

	@Override
	public void onAdPause(int type) {
	}

	@Override
	public void onAdExposed(int type) {
		activity.contentLayout2.invalidateLayout();
	}

	@Override
	public void onAdComplete(int type, int extra) {
	}

	@Override
	public void onAdClose(int type) {
	}

	@Override
	public void onAdClick(String url) {
		// An ad click passes its url to handlePushUrl instead of being ignored.
		activity.handlePushUrl(url);
	}
}
