/*
 * Retry click for the sub-square page. It swaps the static error layout for the loading layout and
 * asks AppResultCache to rebuild the cache for showSquareId.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.util.AppResultCache;

class SubRetryListener implements View.OnClickListener {
	
	final SquareSubActivity activity;
	
	SubRetryListener(SquareSubActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SquareSubActivity.errorLayout.setVisibility(View.GONE);
		SquareSubActivity.loadingLayout.setVisibility(View.VISIBLE);
		AppResultCache.createIndexedOtherCache(activity, SquareSubActivity.showSquareId);
	}
}
