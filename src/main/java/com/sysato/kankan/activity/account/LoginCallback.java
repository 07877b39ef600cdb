/*
 * Receives the outcome of a third-party login started by the login buttons. On success it passes
 * the returned uid, nickname and profile URL to AccountHelper to start the app's own login task,
 * on error it shows any message, and on cancel it does nothing.
 */
package com.sysato.kankan.activity.account;

import android.text.TextUtils;
import android.widget.Toast;

import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyRegistry;
import com.bravovio.thirdparty.ThirdPartyResult;

/**
 * 第三方账号登录时的结果回调
 *
 */
class LoginCallback implements ThirdPartyCallback {
    final AccountUnLoginActivity activity;
    
    LoginCallback(AccountUnLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int type, int errorCode, String message) {
        // Only login type 1 is logged out of the registry after an error; other types skip this
        // step.
        if (type == 1) {
            ThirdPartyRegistry.logOut(type, this.activity);
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int type, Object result) {
        // The cast assumes every success result is a ThirdPartyResult; any other object throws
        // ClassCastException here.
        ThirdPartyResult bean = (ThirdPartyResult) result;
        AccountHelper.createLoginByThirdPartyTask(this.activity, type, bean.uid, bean.nickname, bean.profileUrl);
    }

}
