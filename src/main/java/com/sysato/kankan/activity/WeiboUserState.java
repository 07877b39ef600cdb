/*
 * Holds the Weibo screen's per-user data: the user name, the person, the previous name passed on
 * to child Weibo screens, and the last URL. All four start as null.
 */
package com.sysato.kankan.activity;

import com.sysato.kankan.service.types.VideoInfo;

class WeiboUserState {
    final WeiboActivity activity;

    String userName;
    VideoInfo.Person person;
    String preName;
    String lastUrl;

    WeiboUserState(WeiboActivity activity2) {
        this.activity = activity2;
        this.userName = null;
        this.person = null;
        this.preName = null;
        this.lastUrl = null;
    }
}
