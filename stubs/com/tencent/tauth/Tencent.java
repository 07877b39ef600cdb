// Stand-in for the Tencent QQ open SDK: sign-in completes at once with the local test account
// below, a Qzone share answers with the Bundle it was given, and either ends in the cancel or
// error a test asked for through failNext.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.Map;

import org.json.JSONObject;

public class Tencent {
    /** The local test account. */
    public static String openId = "QQ1001";
    public static String nickname = "QQ Tester";
    public static String token = "qq-token";
    private static String failure;
    private final QQToken qqToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The next sign-in or share ends in onCancel for "cancel", otherwise in onError with this message. */
    public static void failNext(String what) {
        failure = what;
    }

    /**
     * Only checks for an open id; the QQ SDK also checks that the token has not expired.
     */
    public boolean isSessionValid() {
        return qqToken.getOpenId() != null;
    }

    /**
     * Answers the listener synchronously, while the QQ SDK opens the QQ sign-in screen and answers
     * later.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (!failed(listener)) {
            qqToken.openId = openId;
            listener.onComplete(new JSONObject(Map.of("openid", openId, "access_token", token)));
        }
    }

    public void logout(Context context) {
        qqToken.openId = null;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (!failed(listener)) {
            listener.onComplete(params);
        }
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    /** Seconds the sign-in lasts. */
    public long getExpiresIn() {
        return 86400;
    }

    private static boolean failed(IUiListener listener) {
        String what = failure;
        failure = null;
        if ("cancel".equals(what)) {
            listener.onCancel();
        } else if (what != null) {
            listener.onError(new UiError(what, what));
        }
        return what != null;
    }
}
