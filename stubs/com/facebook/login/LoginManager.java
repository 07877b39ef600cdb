// Stand-in for the Facebook SDK (4.x): sign-in completes at once with the local test account
// below, or with the cancel or error a test asked for through failNext.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Date;

public class LoginManager {
    /** The local test account; friendIds is what the friends call answers. */
    public static String id = "2001";
    public static String name = "Facebook Tester";
    public static String token = "facebook-token";
    public static String friendIds = "2002,2003";
    private static final LoginManager instance = new LoginManager();
    private static String failure;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The next sign-in ends in onCancel for "cancel", otherwise in onError with this message. */
    public static void failNext(String what) {
        failure = what;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Answers before returning and ignores the activity and permissions; the Facebook SDK opens a
     * login screen and answers through CallbackManager.onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String what = failure;
        failure = null;
        if ("cancel".equals(what)) {
            callback.onCancel();
        } else if (what != null) {
            callback.onError(new FacebookException(what));
        } else {
            AccessToken.setCurrentAccessToken(new AccessToken(token, new Date(System.currentTimeMillis() + 86400000L)));
            callback.onSuccess(new LoginResult());
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
