/*
 * On confirm, deletes every download: it shows the progress dialog reset to zero with the download
 * count as its maximum, or dialog 38 when there is none, then cleans the list and refreshes the
 * adapter.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.dialog.MessageActionListener;

class ProgressCallback implements MessageActionListener {

    final DownloadActivity owner;

    ProgressCallback(DownloadActivity owner) {
        this.owner = owner;
    }

    public void onConfirm() {
        if (owner.deleteProgressDialog != null) {
            owner.deleteProgressDialog.setProgress(0);
            owner.deleteProgressDialog.setMax(DownloadManager.getDownloadCount());
            owner.deleteProgressDialog.show();
        } else {
            owner.showDialog(38);
        }

        DownloadManager.cleanDownloads(owner, DownloadManager.getDownloadList());

        if (owner.downloadAdapter != null) {
            owner.downloadAdapter.refresh();
        }
    }

    /**
     * Cancelling changes nothing.
     */
    public void onCancel() {
    }

}
