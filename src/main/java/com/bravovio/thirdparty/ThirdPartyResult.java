/*
 * A plain holder of four account fields set by the constructor. They are public and can be changed
 * afterwards.
 */
package com.bravovio.thirdparty;

/**
 * The signed-in account a vendor hands to ThirdPartyCallback.onSuccess after login.
 */
public class ThirdPartyResult {
    public String accessToken;
    public String uid;
    public String nickname;
    public String profileUrl;

    public ThirdPartyResult(String accessToken, String uid, String nickname, String profileUrl) {
        this.accessToken = accessToken;
        this.uid = uid;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }
}
