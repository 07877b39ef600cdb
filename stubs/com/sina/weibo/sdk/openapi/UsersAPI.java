// Stand-in for the Sina Weibo open API (3.x): users/show answers with the local test account of
// SsoHandler.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.Map;

import org.json.JSONObject;

public class UsersAPI {
    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void show(long uid, RequestListener listener) {
        // Answers at once; the Weibo SDK answers after an HTTP request.
        listener.onComplete(new JSONObject(Map.of("idstr", String.valueOf(uid), "screen_name", SsoHandler.nickname,
                "profile_image_url", "http://tp.example/" + uid + ".jpg")).toString());
    }
}
