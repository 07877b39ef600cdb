/*
 * Passes share dialog outcomes to ThirdPartyCallback as vendor 1, with code -1 on errors and the
 * SDK result as the success object.
 */
package com.bravovio.thirdparty.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import com.bravovio.thirdparty.ThirdPartyCallback;

class ShareCallback implements FacebookCallback<Sharer.Result> {
    private ThirdPartyCallback callback;
    final FacebookVendor vendor;

    public ShareCallback(FacebookVendor vendor, ThirdPartyCallback callback) {
        this.vendor = vendor;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        callback.onSuccess(1, result);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onError(FacebookException e) {
        callback.onError(1, -1, e.getMessage());
    }
}
