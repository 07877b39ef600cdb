/*
 * Handles two login-result broadcasts for the unlogged screen: account login and third-party
 * login. Both hide the dialog and read the "success" extra. On success, when the network is up,
 * they fetch the profile and sync favourites if a token exists. They then start the history task,
 * open AccountLoginActivity and finish this screen. On failure they toast "message_result". Only
 * the account path toasts login_success, and only the third-party path requests friends.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.util.UpdateHelper;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;
import com.bravovio.thirdparty.ThirdPartyRegistry;

class LoginResultReceiver2 extends BroadcastReceiver {
	private final AccountUnLoginActivity activity;
	
	public LoginResultReceiver2(AccountUnLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.sysato.kankan.intent.action.login".equals(action)) {
			// 账号登录结果
			activity.hideDialog();
			// getExtras is dereferenced directly, so the sender must attach extras.
			Bundle extras = intent.getExtras();
			if ( extras.getBoolean("success")) {
				if (AppConfig.networkAvailable) {
					AccountHelper.createUserProfileTask(activity);
					// Favourites are synced only when an access token is present.
					if (AccountHelper.getAccessToken(activity) != null) {
						UpdateHelper.syncFavourites(activity);
					}
				}
				Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
				TaskFactory.createHistoryTask(activity.getApplicationContext());
				activity.startNextActivity(activity,AccountLoginActivity.class);
				// Finishing after the new activity starts removes the unlogged screen from the
				// back stack.
				activity.finish();
			} else {
				Toast.makeText(activity, extras.getString("message_result"),
						Toast.LENGTH_SHORT).show();
			}
		} else if ("com.sysato.kankan.intent.action.login_by_thirthparty".equals(action)) {
			// 第三方登录结果
			activity.hideDialog();
			Bundle extras = intent.getExtras();
			if ( extras.getBoolean("success")) {
				if (AppConfig.networkAvailable) {
					AccountHelper.createUserProfileTask(activity);
					if (AccountHelper.getAccessToken(activity) != null) {
						UpdateHelper.syncFavourites(activity);
					}
				}
				
				// getInt returns 0 when "type" is absent, and that value is passed on to
				// getFriends.
				int type = extras.getInt("type");
				ThirdPartyRegistry.getFriends(activity, type, activity.thirdPartyListener2);
				
				TaskFactory.createHistoryTask(activity.getApplicationContext());
				
				activity.startNextActivity(activity,AccountLoginActivity.class);
				
				activity.finish();
			} else {
				Toast.makeText(activity, extras.getString("message_result"),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
