/*
 * Keyboard action handler for the password edit screen: the Done action submits the password, and
 * any other action is left to default handling.
 */
package com.sysato.kankan.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditPswEditorActionListener implements TextView.OnEditorActionListener {

    final EditPswActivity activity;

    EditPswEditorActionListener(EditPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitPassword();
            // Returning true marks the event consumed; other actions return false.
            result = true;
        }
        return result;
    }

}
