/*
 * Passes a tap on an app item to the owning SquareSubActivity, which handles that app's URL
 * through handlePushUrl.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.service.types.AppInfo;

class AppItemClickListener implements com.sysato.kankan.view.AppItemClickListener {

	final SquareSubActivity activity;
	
	AppItemClickListener(SquareSubActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View view, AppInfo app) {
		activity.handlePushUrl(app.getUrl());
	}	
}
