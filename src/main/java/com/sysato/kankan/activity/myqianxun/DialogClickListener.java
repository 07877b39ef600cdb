/*
 * Shows dialog 13 on click, but only when the download adapter exists and holds at least one
 * download.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

    final DownloadActivity owner;

    DialogClickListener(DownloadActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.downloadAdapter != null && !owner.downloadAdapter.isEmpty2()) {
            owner.showDialog(13);
        }
    }

}
