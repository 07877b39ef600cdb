/*
 * Receives a code and a string from a third-party result callback and starts a user service task
 * with both. Results whose string is null or empty are ignored.
 */
package com.sysato.kankan.activity;

import android.text.TextUtils;

import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ResultCallback;

class ErrorReportListener implements ResultCallback {
    final BaseActivity host;

    ErrorReportListener(BaseActivity activity) {
        this.host = activity;
    }

    @Override // com.bravovio.thirdparty.ResultCallback
    public void onResult(int i, String str) {
        if (!TextUtils.isEmpty(str)) {
            AccountHelper.createUserServiceTask(this.host, i, str);
        }
    }
}
