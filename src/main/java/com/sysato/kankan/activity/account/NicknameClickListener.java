/*
 * Sends the nickname from a button click, using the same submit path as the keyboard action.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class NicknameClickListener implements View.OnClickListener {

    final EditNicknameActivity activity;

    NicknameClickListener(EditNicknameActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onClick(View v) {
        activity.submitNickname();
    }

}
