/*
 * Login callback for third-party sign-in. Success turns the returned profile into a
 * login-by-third-party task, an error shows its response text, and cancel does nothing.
 */
package com.sysato.kankan.activity.account;

import android.text.TextUtils;
import android.widget.Toast;

import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyResult;

class ThirdPartyLoginListener implements ThirdPartyCallback {

    final LoginActivity activity;

    ThirdPartyLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int type, Object value) {
        // The value must be a ThirdPartyResult; its uid, nickname and profileUrl are passed on
        // with the login type.
        ThirdPartyResult thirdPartyResult = (ThirdPartyResult) value;
        AccountHelper.createLoginByThirdPartyTask(activity, type, thirdPartyResult.uid,
                thirdPartyResult.nickname, thirdPartyResult.profileUrl);
    }

    @Override
    public void onError(int type, int errorCode, String response) {
        // Errors with no response text show nothing.
        if (!TextUtils.isEmpty(response)) {
            Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {

    }

}
