/*
 * Handles both answers to a message dialog about repairing the download database: confirming shows
 * dialog 13 and starts DownloadDbManager's repair, while cancelling clears the needs-repair flag.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.dialog.MessageActionListener;

class AccountActionCallback implements MessageActionListener {

    final MySysatoActivity owner;

    AccountActionCallback(MySysatoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.showDialogById(13);
        DownloadDbManager.startFixDatabase(owner);
    }

    @Override
    public void onCancel() {
        DownloadDbManager.setNeedFixDatabase(owner, false);
    }
}
