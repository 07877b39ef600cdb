// Stand-in for the Tencent QQ open SDK: get_user_info answers with the local test account of
// Tencent.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Map;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers at once with two fields, while the QQ SDK fetches the profile over the network.
     */
    public void getUserInfo(IUiListener listener) {
        listener.onComplete(new JSONObject(Map.of("nickname", Tencent.nickname,
                "figureurl_1", "http://qzapp.example/" + token.getOpenId() + ".jpg")));
    }
}
