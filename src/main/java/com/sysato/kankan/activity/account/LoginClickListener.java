/*
 * Starts an account login with the username and password typed on the unlogged screen, then shows
 * dialog 5. Without network it only shows the no_network toast.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

/**
 * 登录按钮的监听器实现类
 */
class LoginClickListener implements View.OnClickListener {
	private final AccountUnLoginActivity activity;
	
	public LoginClickListener(AccountUnLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.networkAvailable) {
			//立即登录
			String username = activity.unLoginView.userNameEdit.getText().toString();
			String password = activity.unLoginView.pwdEdit.getText().toString();
            // The texts are passed as typed, without trimming or an empty check.
            AccountHelper.createLoginTask(activity.getApplicationContext(),
            		username,
            		password);
            //显示对话框
            activity.showDialogById(5);
		} else {
			//无网
			Toast.makeText(activity.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

}
