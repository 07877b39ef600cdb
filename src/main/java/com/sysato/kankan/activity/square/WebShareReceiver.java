/*
 * Handles SquareWebActivity's registered broadcasts. A web share request opens the share dialog,
 * and a Weibo share result becomes handler message 64 or 65. A successful third-party login syncs
 * favourites when the network is available and a token exists. A caige share sends the audio URL
 * to shareMusic. Every other registered action only hides the progress dialog.
 */
package com.sysato.kankan.activity.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.util.RandomUtil;
import com.sysato.kankan.util.UpdateHelper;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

class WebShareReceiver extends BroadcastReceiver {
	
	final SquareWebActivity activity;

	WebShareReceiver(SquareWebActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.sysato.kankan.intent.action.share_web_info".equals(action)) {
			String txt = intent.getStringExtra("game_txt");
			String url = intent.getStringExtra("game_image");
			// The game_image extra is passed to the dialog as its url argument.
			activity.showShareDialog(txt, url);
		} else if ("com.sysato.kankan.intent.action.weibo_share_video".equals(action)) {
			boolean success = false;
			Bundle extras = intent.getExtras();
			if (extras != null) {
				success = extras.getBoolean("success", false);
				if (success) {
					activity.handler.sendEmptyMessage(64);
				} else {
					activity.handler.sendEmptyMessage(65);
				}
			}
		} else if ("com.sysato.kankan.intent.action.login_by_thirthparty".equals(action)) {
			Bundle extras = intent.getExtras();
			boolean success = extras.getBoolean("success");
			if (success) {
				if (AppConfig.networkAvailable) {
					String token = AccountHelper.getAccessToken((Context) activity);
					if (token != null) {
						UpdateHelper.syncFavourites(activity);
					}
				}
			}
		} else if("com.sysato.kankan.intent.action.share_caige".equals(action)) {
			String mp3Url = intent.getStringExtra("mp3_url");
			// One of the two SHARE_MESSAGES becomes the description, and no link URL is passed.
			String caige = activity.getResources().getString(SquareWebActivity.SHARE_MESSAGES[RandomUtil.nextRandomInt(2)]);
			activity.shareMusic(caige, mp3Url, null);
		} else {
			activity.hideDialog();
		}
	}
}
