/*
 * Answers the network notice: confirming sets the static AppPrefs flag recording that the tip was
 * shown, and cancelling turns the network notification preference off. Either answer clears the
 * activity's notifyShown flag.
 */
package com.sysato.kankan.activity;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.dialog.MessageActionListener;

class ConfirmCallback implements MessageActionListener {
    final BaseActivity activity;

    ConfirmCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // com.sysato.kankan.dialog.MessageActionListener
    public void onConfirm() {
        AppPrefs.networkTipShown = true;
        this.activity.notifyShown = false;
    }

    @Override // com.sysato.kankan.dialog.MessageActionListener
    public void onCancel() {
        AppPrefs.setNotifyNetwork(this.activity, false);
        this.activity.notifyShown = false;
    }
}
