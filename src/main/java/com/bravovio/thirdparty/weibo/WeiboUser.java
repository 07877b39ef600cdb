/*
 * Holds a Weibo account's token, uid, nickname and profile URL, set by the constructor or field by
 * field after the empty one. toUserInfo copies the four into a new ThirdPartyResult.
 */
package com.bravovio.thirdparty.weibo;

import com.bravovio.thirdparty.ThirdPartyResult;

public class WeiboUser {
	public String accessToken;
	public String uid;
	public String nickname;
	public String profileUrl;

	public WeiboUser() {
	}

	public WeiboUser(String accessToken, String uid, String nickname, String profileUrl) {
		this.accessToken = accessToken;
		this.uid = uid;
		this.nickname = nickname;
		this.profileUrl = profileUrl;
	}

	public ThirdPartyResult toUserInfo() {
		return new ThirdPartyResult(accessToken, uid, nickname, profileUrl);
	}
}
