/*
 * Opens the profile editor when a view on the account login screen is clicked, through the
 * activity's startNextActivity.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class EditProfileClickListener implements View.OnClickListener {

    final AccountLoginActivity activity;

    EditProfileClickListener(AccountLoginActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.startNextActivity(activity, EditProfileActivity.class);
    }
}
