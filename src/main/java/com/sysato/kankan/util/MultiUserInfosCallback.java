/*
 * Callback for loading basic info for several users: one method receives the result and the other
 * signals completion.
 */
package com.sysato.kankan.util;

import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;

public interface MultiUserInfosCallback {
	public void onUserInfosLoaded(ApiSocketIOLoadMultiUserBasicInfosResult result);
	public void onFinish();
}
