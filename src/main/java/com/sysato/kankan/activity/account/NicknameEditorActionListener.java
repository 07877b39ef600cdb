/*
 * Lets the keyboard's Done action submit the nickname, just as the button does.
 */
package com.sysato.kankan.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NicknameEditorActionListener implements TextView.OnEditorActionListener {

    final EditNicknameActivity activity;

    NicknameEditorActionListener(EditNicknameActivity acty) {
        this.activity = acty;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitNickname();
            // Returning true marks the action as handled, so the keyboard does not also run its
            // default Done behaviour; every other action returns false and keeps the default.
            return true;
        }
        return false;
    }

}
