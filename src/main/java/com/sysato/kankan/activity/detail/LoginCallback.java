/*
 * Dialog callback whose confirm opens LoginActivity for a result with request code 18 through the
 * activity's animated start helper; cancel does nothing.
 */
package com.sysato.kankan.activity.detail;

import com.sysato.kankan.activity.account.LoginActivity;
import com.sysato.kankan.dialog.MessageActionListener;

class LoginCallback implements MessageActionListener {
  
  final VideoDetailActivity activity;
  
  LoginCallback(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.startActivityForResultAnimated(activity, LoginActivity.class, 18);
  }

  @Override
  public void onCancel() {
    
  }

}
