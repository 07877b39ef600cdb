/*
 * Adapts the SDK login result to ThirdPartyCallback, reporting vendor 1 and error code -1.
 */
package com.bravovio.thirdparty.facebook;

import android.content.Context;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import com.bravovio.thirdparty.ThirdPartyCallback;

class LoginCallback implements FacebookCallback<LoginResult> {
    private ThirdPartyCallback callback;
    private Context context;
    final FacebookVendor vendor;
    public LoginCallback(FacebookVendor vendor, Context context, ThirdPartyCallback callback) {
        this.vendor = vendor;
        this.callback = callback;
        this.context = context;
    }
    @Override
    public void onSuccess(LoginResult loginResult) {
        // A successful login is not reported directly: the profile is fetched first, so the caller
        // receives the saved user summary instead of the SDK's LoginResult.
        vendor.fetchProfile(context, callback);
    }

    @Override
    public void onCancel() {
        // Unlike LoginThenShareCallback, neither this method nor onError checks the callback for
        // null.
        callback.onCancel();
    }

    @Override
    public void onError(FacebookException e) {
        callback.onError(1, -1, e.getMessage());
    }
}
