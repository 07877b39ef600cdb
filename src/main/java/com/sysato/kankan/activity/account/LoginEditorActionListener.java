/*
 * Keyboard action handler on the login screen: the Done action triggers the login button's click,
 * so it follows the same path as a tap.
 */
package com.sysato.kankan.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.loginButton.performClick();
            // Returning true consumes the event; other actions return false.
            result = true;
        }
        return result;
    }

}
