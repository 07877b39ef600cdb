// Stand-in for the Sina Weibo SDK (3.x): the app's registration for single sign-on.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
