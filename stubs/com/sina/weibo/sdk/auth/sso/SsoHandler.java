// Stand-in for the Sina Weibo SDK (3.x): single sign-on completes at once with the local test
// account below, or with the cancel or error a test asked for through failNext.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    /** The local test account; friendIds is what the friends call answers. */
    public static String uid = "1001";
    public static String nickname = "Weibo Tester";
    public static String token = "weibo-token";
    public static String friendIds = "1002,1003";
    private static String failure;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** The next sign-in ends in onCancel for "cancel", otherwise in onWeiboException with this message. */
    public static void failNext(String what) {
        failure = what;
    }

    public void authorize(WeiboAuthListener listener) {
        String what = failure;
        failure = null;
        if ("cancel".equals(what)) {
            listener.onCancel();
        } else if (what != null) {
            listener.onWeiboException(new WeiboException(what));
        } else {
            Bundle values = new Bundle();
            values.putString("uid", uid);
            values.putString("access_token", token);
            values.putString("expires_in", "86400");
            listener.onComplete(values);
        }
    }

    /**
     * Empty, since authorize has already answered; the Weibo SDK passes the sign-in result to the
     * listener here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
