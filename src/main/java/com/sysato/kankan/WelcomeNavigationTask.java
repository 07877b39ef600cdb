/*
 * Leaves the welcome screen once, since the launched flag turns repeat runs into no-ops. It takes
 * the window out of fullscreen, then either finishes and marks the ad shown in ad-only mode, or
 * opens the skin tip, home or download screen and finishes. Each forward intent uses request code
 * 15 and carries push_message_url when the activity has one.
 */
package com.sysato.kankan;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sysato.kankan.activity.HomeActivity;
import com.sysato.kankan.activity.SkinChangeTipActivity;
import com.sysato.kankan.activity.myqianxun.DownloadActivity;
import com.bravovio.AppConfig;
import com.bravovio.ad.AdManager;
import com.bravovio.util.PreferenceUtils;

class WelcomeNavigationTask implements Runnable {
	final WelcomeActivity activity;

	WelcomeNavigationTask(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	public void run() {
		// Drops any still-pending posts of this runnable on the shared handler, so a scheduled run
		// does not fire again after this one.
		WelcomeActivity.handler.removeCallbacks(this);

		if (!activity.launched) {
			activity.launched = true;
			WindowManager.LayoutParams localLayoutParams1 = activity.getWindow()
					.getAttributes();
			// XOR with 0xFFFFFFFF gives the bitwise complement of FLAG_FULLSCREEN, so only that
			// bit is cleared and all other window flags stay.
			localLayoutParams1.flags &= (WindowManager.LayoutParams.FLAG_FULLSCREEN ^ 0xFFFFFFFF);
			activity.getWindow().setAttributes(localLayoutParams1);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			((FrameLayout.LayoutParams) activity.contentView.getLayoutParams()).topMargin = -activity.topOffset;

			AppPrefs.setDisplaySize(activity.getResources().getDisplayMetrics().widthPixels, activity
					.getResources().getDisplayMetrics().heightPixels);
			if (activity.showAdOnly) {
				activity.finish();
				AdManager.markAdShown(activity, 4);
			} else {
				// A skin type below zero, including the default -1 when the preference is unset,
				// sends the user to the first-run skin tip screen instead of home or downloads.
				if(PreferenceUtils.getInt(activity, "setting_skin_type", -1)<0){
					Intent intent = new Intent(activity, SkinChangeTipActivity.class);
					intent.putExtra("is_first_skin", true);
					if (null != activity.pushMessageUrl) {
						intent.putExtra("push_message_url", activity.pushMessageUrl);
					}
					activity.startActivityForResult(intent, 15);
				}else{
					if (AppConfig.networkAvailable) {
						Intent intent = new Intent(activity, HomeActivity.class);
						if (null != activity.pushMessageUrl) {
							intent.putExtra("push_message_url", activity.pushMessageUrl);
						}
						activity.startActivityForResult(intent, 15);
					} else {
						Intent intent = new Intent(activity, DownloadActivity.class);
						if (null != activity.pushMessageUrl) {
							intent.putExtra("push_message_url", activity.pushMessageUrl);
						}
						intent.putExtra("show_download", true);
						intent.putExtra("notification_id", -1);
						activity.startActivityForResult(intent, 15);
					}
				}
				activity.finish();
			}
		}
	}
}
