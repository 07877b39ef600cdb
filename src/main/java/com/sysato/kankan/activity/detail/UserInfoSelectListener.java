/*
 * Selection callback that passes the chosen ApiSocketIOUserInfo to the activity's openUserDetail,
 * with the activity itself as the first argument.
 */
package com.sysato.kankan.activity.detail;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.view.detail.OnUserSelectedListener;

class UserInfoSelectListener implements OnUserSelectedListener {
  
  final VideoDetailActivity activity;
  
  UserInfoSelectListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onUserSelected(ApiSocketIOUserInfo userInfo) {
    activity.openUserDetail(activity, userInfo);
  }
  
}
