/*
 * Opens the password editor with request code 2, so the profile screen can match its result.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class PasswordOpenClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    PasswordOpenClickListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResultAnimated(
                activity.getApplicationContext(),
                EditPswActivity.class,
                2);
    }

}
