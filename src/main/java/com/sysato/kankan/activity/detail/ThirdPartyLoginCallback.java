/*
 * Third-party login callback. On success it casts the data to a ThirdPartyResult, then starts a
 * login with that vendor account when no access token is stored, or binds the account when a token
 * exists. Cancel and errors are ignored.
 */
package com.sysato.kankan.activity.detail;

import android.content.Context;

import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyResult;

class ThirdPartyLoginCallback implements ThirdPartyCallback {
  
  final VideoDetailActivity activity;
  
  ThirdPartyLoginCallback(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int vendor, Object data) {
    // The data must be a ThirdPartyResult; any other type throws ClassCastException.
    ThirdPartyResult result = (ThirdPartyResult)data;
    if (AccountHelper.getAccessToken((Context) activity) == null) {
      AccountHelper.createLoginByThirdPartyTask(activity, vendor, result.uid,
          result.nickname, result.profileUrl);
    } else {
      AccountHelper.createBindThirdPartyTask(activity, vendor, result.uid,
          result.nickname, result.profileUrl);
    }
  }

  @Override
  public void onCancel() {
    /* do nothing */
  }

  @Override
  public void onError(int vendor, int errorCode, String errorMsg) {
    /* do nothing */
  }
  
}
