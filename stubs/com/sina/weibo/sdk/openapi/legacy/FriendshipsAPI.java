// Stand-in for the Sina Weibo open API (3.x): friendships/friends/ids answers with the friend ids
// of SsoHandler's test account.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;

public class FriendshipsAPI {
    public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    /**
     * Ignores count and cursor; Weibo pages results by them.
     */
    public void friendsIds(long uid, int count, int cursor, RequestListener listener) {
        listener.onComplete("{\"ids\":[" + SsoHandler.friendIds + "]}");
    }
}
