/*
 * Handles the Graph "me" response. A null object reports an error taken from the response.
 * Otherwise the vendor saves the profile and the summary goes to the caller as vendor 1.
 */
package com.bravovio.thirdparty.facebook;

import android.content.Context;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import com.bravovio.thirdparty.ThirdPartyCallback;

class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    private ThirdPartyCallback callback;
    private Context context;
    final FacebookVendor vendor;
    ProfileCallback(FacebookVendor vendor, Context context, ThirdPartyCallback callback) {
        this.vendor = vendor;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object == null) {
            if (callback != null) {
                // Assumes a null object comes with a response error to read the message from.
                callback.onError(1, -1, response.getError().getErrorMessage());
            }
        } else {
            // The profile must be saved first: saveProfile creates or updates vendor.user, and the
            // summary is built from it.
            vendor.saveProfile(context, object);
            if (callback != null && this.vendor.user != null) {
                callback.onSuccess(1, this.vendor.user.toSummary());
            }
        }
    }
}
