/*
 * Holds six profile strings; toSummary passes on token, uid, nickname and profile URL, dropping
 * gender and birthday.
 */
package com.bravovio.thirdparty.facebook;

import com.bravovio.thirdparty.ThirdPartyResult;

public class FacebookUserInfo {
    public String accessToken;
    public String uid;
    public String nickname;
    public String profileUrl;
    public String gender;
    public String birthday;

    public ThirdPartyResult toSummary() {
        return new ThirdPartyResult(accessToken, uid, nickname, profileUrl);
    }
}
