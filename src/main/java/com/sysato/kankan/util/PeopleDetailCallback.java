/*
 * Receives the outcome of a people detail lookup, either the fetched info or a failure.
 */
package com.sysato.kankan.util;

import com.sysato.kankan.service.types.PeopleDetailInfo;

public interface PeopleDetailCallback {
	public void onSuccess(PeopleDetailInfo info);
	public void onFailure();
}
