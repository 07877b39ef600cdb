/*
 * Receives third-party result callbacks and passes the code and message to
 * AccountHelper.createUserServiceTask. A null or empty message is ignored.
 */
package com.sysato.kankan.activity.account;

import android.text.TextUtils;

import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ResultCallback;

class ThirdPartyErrorListener2 implements ResultCallback {
	private final AccountUnLoginActivity activity;
	
	public ThirdPartyErrorListener2(AccountUnLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(int resultInfo, String message) {
		if (! TextUtils.isEmpty(message)) {
			AccountHelper.createUserServiceTask(activity, resultInfo, message);
		}
	}

}
