/*
 * When the big button of the new-version notice is pressed, turns off the preference for notifying
 * about new versions.
 */
package com.sysato.kankan.activity;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.dialog.BigButtonListener;

class DismissCallback implements BigButtonListener {
    final BaseActivity2 host;

    DismissCallback(BaseActivity2 activity) {
        this.host = activity;
    }

    @Override // com.sysato.kankan.dialog.BigButtonListener
    public void onBigButtonClick() {
        AppPrefs.setNotifyNewVersion(this.host, false);
    }
}
