/*
 * Shows dialog 19 only when the network is up and the user is logged in. Otherwise it shows a
 * toast. The network is checked first, so a logged-out user with no network sees no_network rather
 * than vip_post.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.bravovio.AppConfig;

/**
 * 会员功能按钮监听器，检查网络和用户状态后弹出对话框
 */
class VipPostClickListener implements View.OnClickListener {

	private final AccountLoginActivity activity;
	
	public VipPostClickListener(AccountLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (AppConfig.networkAvailable) {
			if (AppPrefs.isLoggedIn(activity)) {
				activity.showDialog(19);
			} else {
				Toast.makeText(activity, R.string.vip_post, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

}
