// Stand-in for the Tencent QQ open SDK: the session's open id, null until sign-in.
package com.tencent.connect.auth;

public class QQToken {
    public String openId;

    public String getOpenId() {
        return openId;
    }
}
