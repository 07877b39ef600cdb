/*
 * Starts a resync of downloads on the storage card when clicked, but only if both the network and
 * the card are reported available. Network is checked first, so with both missing only the
 * no_network toast appears.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.db.DownloadDbManager;
import com.bravovio.AppConfig;

class ClearCacheClickListener implements View.OnClickListener {

    final DownloadActivity owner;

    ClearCacheClickListener(DownloadActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (!AppConfig.networkAvailable) {
            Toast.makeText(owner.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (!AppConfig.sdcardAvailable) {
            Toast.makeText(owner.getApplicationContext(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            // The sort bar stays disabled until the sync_download_sdcard_data broadcast re-enables
            // it in DownloadBroadcastReceiver.
            owner.sortBar.setEnabled(false);
            owner.showDialogById(9);
            
            DownloadDbManager.scheduleDownloadSync(owner.getApplicationContext());
        }
    }

}
