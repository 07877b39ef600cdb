/*
 * Plain holder for a QQ account's token, uid, nickname and profile URL, which toUserInfo copies
 * into a ThirdPartyResult in that order.
 */
package com.bravovio.thirdparty.qq;

import com.bravovio.thirdparty.ThirdPartyResult;

public class QqUser {
	public String accessToken;
	public String uid;
	public String nickname;
	public String profileUrl;

	public ThirdPartyResult toUserInfo() {
		return new ThirdPartyResult(accessToken, uid, nickname, profileUrl);
	}
}
