/*
 * Result callback that passes a non-empty third-party response, together with its type, to
 * AccountHelper.createUserServiceTask.
 */
package com.sysato.kankan.activity.account;

import android.text.TextUtils;

import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ResultCallback;

class ThirdPartyErrorListener implements ResultCallback {

    final LoginActivity activity;

    ThirdPartyErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int type, String response) {
        // TextUtils.isEmpty treats null and empty text alike, so both are dropped.
        if (!TextUtils.isEmpty(response)) {
            AccountHelper.createUserServiceTask(activity, type,
                    response);
        }
    }

}
