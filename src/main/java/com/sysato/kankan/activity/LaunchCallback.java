/*
 * Answers an exit prompt: confirming clears notifyShown, marks the host as exiting and closes the
 * app, while cancelling only clears notifyShown. The exitApp flag is raised before Kankan.exitApp
 * runs, so it is already set while the app closes.
 */
package com.sysato.kankan.activity;

import android.app.Activity;

import com.sysato.kankan.Kankan;
import com.sysato.kankan.dialog.MessageActionListener;

class LaunchCallback implements MessageActionListener {
    final BaseActivity2 host;

    LaunchCallback(BaseActivity2 activity) {
        this.host = activity;
    }

    @Override // com.sysato.kankan.dialog.MessageActionListener
    public void onConfirm() {
        this.host.notifyShown = false;
        this.host.exitApp = true;
        Kankan.exitApp((Activity) this.host);
    }

    @Override // com.sysato.kankan.dialog.MessageActionListener
    public void onCancel() {
        this.host.notifyShown = false;
    }
}
