/*
 * Answers the update prompt. Confirming starts an update to the latest version stored in AppPrefs;
 * cancelling only dismisses the prompt, unless that version is flagged as a forced update.
 */
package com.sysato.kankan.activity;

import android.app.Activity;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.Kankan;
import com.sysato.kankan.dialog.MessageActionListener;
import com.sysato.kankan.util.UpdateHelper;

class UpdateCheckCallback implements MessageActionListener {
    final BaseActivity2 host;

    UpdateCheckCallback(BaseActivity2 activity) {
        this.host = activity;
    }

    @Override // com.sysato.kankan.dialog.MessageActionListener
    public void onConfirm() {
        this.host.notifyShown = false;
        // Both answers read AppPrefs.latestVersion, so it must be set before this prompt can be
        // answered.
        UpdateHelper.startUpdate(this.host, AppPrefs.latestVersion);
    }

    @Override // com.sysato.kankan.dialog.MessageActionListener
    public void onCancel() {
        this.host.notifyShown = false;
        // a mandatory update that is declined closes the app
        if (AppPrefs.latestVersion.forceUpdate) {
            this.host.exitApp = true;
            Kankan.exitApp((Activity) this.host);
        }
    }
}
