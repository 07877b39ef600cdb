package com.sysato.kankan.util;

/**
 * Process-wide holder for the user id and token. Both are null until set.
 */
public class ShareInfo {
	private static String userId;
	private static String userToken;
	
	public static String getUserId() {
		return userId;
	}
	public static void setUserId(String userId) {
		ShareInfo.userId = userId;
	}
	public static String getUserToken() {
		return userToken;
	}
	public static void setUserToken(String userToken) {
		ShareInfo.userToken = userToken;
	}
	
}
