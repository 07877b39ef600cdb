/*
 * Click handler on the profile editor that starts third-party login type 1 only when
 * ThirdPartyRegistry holds no saved user for that type; otherwise the click does nothing.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.bravovio.thirdparty.ThirdPartyRegistry;

class ThirdPartyBindListener implements View.OnClickListener {

    final EditProfileActivity activity;

    ThirdPartyBindListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ThirdPartyRegistry.hasSavedUser(1,
                activity.getApplicationContext())) {
            ThirdPartyRegistry.login(1, activity,
                    activity.thirdPartyCallback);
        }
    }

}
