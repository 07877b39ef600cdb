package com.sysato.kankan.activity.square;

import android.view.View;

import com.sysato.kankan.service.types.AppInfo;
import com.sysato.kankan.view.OnAppClickListener;

class AppItemClickListener implements OnAppClickListener {

	final SquareSubActivity activity;
	
	AppItemClickListener(SquareSubActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAppClick(View view, AppInfo app) {
		activity.handlePushUrl(app.getUrl());
	}	
}
