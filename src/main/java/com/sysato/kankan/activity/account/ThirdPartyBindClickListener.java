/*
 * On a click in the profile editor, starts a ThirdPartyRegistry login for entry 0, and results
 * come back through the activity's thirdPartyCallback.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.bravovio.thirdparty.ThirdPartyRegistry;

class ThirdPartyBindClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    ThirdPartyBindClickListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onClick(View v) {
        boolean bind = ThirdPartyRegistry.hasSavedUser(0, activity.getApplicationContext());
        // If a user is already saved for entry 0, the click does nothing.
        if (!bind) {
            ThirdPartyRegistry.login(0, activity, activity.thirdPartyCallback);
        }
    }

}
