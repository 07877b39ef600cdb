/*
 * After a successful third-party login, passes the vendor id and the returned uid, nickname and
 * profile URL to AccountHelper to start an app login task; cancel and error do nothing.
 */
package com.sysato.kankan.activity.square;

import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyResult;

class ShareDataCallback implements ThirdPartyCallback {
    final SquareWebActivity activity;

    ShareDataCallback(SquareWebActivity squarewebactivity) {
        activity = squarewebactivity;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError(int i, int j, String s)
    {
    }

    @Override
    public void onSuccess(int i, Object obj)
    {
        // obj must be a ThirdPartyResult, otherwise the cast throws ClassCastException.
        ThirdPartyResult thirdpartyresult = (ThirdPartyResult)obj;
        AccountHelper.createLoginByThirdPartyTask(activity, i, thirdpartyresult.uid, thirdpartyresult.nickname, thirdpartyresult.profileUrl);
    }
}
