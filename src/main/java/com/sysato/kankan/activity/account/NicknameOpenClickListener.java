/*
 * Opens the nickname editor with request code 1, so the profile screen can match its result.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class NicknameOpenClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    NicknameOpenClickListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResultAnimated(
                activity.getApplicationContext(),
                EditNicknameActivity.class,
                1);
    }

}
