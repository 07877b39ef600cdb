/*
 * Applies the selected row as the feed visibility setting. Any row but 0 asks the server to make
 * the feed public. The row index is stored in accessLevel before the reply arrives, and
 * ProfileReceiver flips it back if the request fails.
 */
package com.sysato.kankan.activity.account;

import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.dialog.ListItemListener;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

class GenderSelectListener implements ListItemListener {

    final EditProfileActivity activity;

    GenderSelectListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onItemClick(int position) {
        if (AppConfig.networkAvailable) {
            AccountHelper.createUserPublicTask(activity.getApplicationContext(), position != 0);
            activity.accessLevel = position;
            // Code 36 redraws the screen from the optimistic accessLevel.
            activity.handler.sendEmptyMessage(36);
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
