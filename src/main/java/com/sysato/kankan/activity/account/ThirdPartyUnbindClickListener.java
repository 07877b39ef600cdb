/*
 * On a click in the profile editor, starts a ThirdPartyRegistry login for entry 2, but only when
 * no user is saved for that entry.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.bravovio.thirdparty.ThirdPartyRegistry;

class ThirdPartyUnbindClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    ThirdPartyUnbindClickListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onClick(View v) {
        boolean bind = ThirdPartyRegistry.hasSavedUser(
                2, activity.getApplicationContext());
        if (!bind) {
            // The login result is delivered to the activity's shared thirdPartyCallback.
            ThirdPartyRegistry.login(2, activity, activity.thirdPartyCallback);
        }
    }

}
