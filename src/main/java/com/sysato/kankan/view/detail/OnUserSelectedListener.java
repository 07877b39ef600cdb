/*
 * Receives the user whose avatar was clicked in the feeds view.
 */
package com.sysato.kankan.view.detail;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

public interface OnUserSelectedListener {
    
    void onUserSelected(ApiSocketIOUserInfo user);
}
