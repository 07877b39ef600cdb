/*
 * Handles the result of a third-party login started from the profile screen. On success it asks
 * the server to bind the returned account and, when online, reloads the profile. Cancel and error
 * do nothing.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyResult;

class ProfileThirdPartyCallback implements ThirdPartyCallback {

    final EditProfileActivity activity;

    ProfileThirdPartyCallback(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onSuccess(int provider, Object data) {
        // The data is cast to ThirdPartyResult; its uid, nickname and profile URL are sent along
        // with the provider id.
        ThirdPartyResult result = (ThirdPartyResult) data;
        AccountHelper.createBindThirdPartyTask(activity, provider, result.uid, result.nickname, result.profileUrl);
        // The bind task is started even when offline; only the profile reload checks the network.
        if (AppConfig.networkAvailable) {
            AccountHelper.createUserProfileTask(activity);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int provider, int statusCode, String message) {

    }

}
