/*
 * Acts as the login callback when sharing without a token: once the login succeeds, it opens the
 * share dialog with the saved content. It ignores the profile result; cancel and error pass
 * straight through to the caller's callback, each with a null check.
 */
package com.bravovio.thirdparty.facebook;

import android.app.Activity;

import com.bravovio.thirdparty.ShareContent;
import com.bravovio.thirdparty.ThirdPartyCallback;

class LoginThenShareCallback implements ThirdPartyCallback {
    final FacebookVendor vendor;
    final Activity activity;
    final ShareContent shareContent;
    final ThirdPartyCallback callback;

    LoginThenShareCallback(FacebookVendor vendor, Activity context, ShareContent shareContent, ThirdPartyCallback callback) {
        this.vendor = vendor;
        this.activity = context;
        this.shareContent = shareContent;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int vendor, Object object) {
        // this.vendor is needed here because the int parameter named vendor hides the field. The
        // original callback goes to shareLink, so the caller hears the share's result rather than
        // the login's.
        this.vendor.shareLink(activity, shareContent.title, shareContent.quote, shareContent.description, shareContent.url, shareContent.imageUrl, callback);
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(int vendor, int code, String message) {
        if (callback != null) {
            callback.onError(vendor, code, message);
        }
    }
}
