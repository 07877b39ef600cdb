/*
 * A single vendor's contract: login, share and friend lookups run through callbacks, activity
 * results are forwarded back in, and token, expiry and saved-user state are exposed for the
 * registry to query.
 */
package com.bravovio.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ThirdPartyVendor {
    void login(Activity context, ThirdPartyCallback callback);
    void onActivityResult(Activity context, int requestCode, int resultCode, Intent intent);
    void getFriends(Activity context, ResultCallback callback);
    void share(Activity context, ShareContent shareContent, ThirdPartyCallback callback);
    void saveUserId(Context context, String uid);
    boolean isLoggedIn();
    boolean hasSavedUser(Context context);
    String getAccessToken();
	void logOut(Context context);

    long getExpiresAt();
}
