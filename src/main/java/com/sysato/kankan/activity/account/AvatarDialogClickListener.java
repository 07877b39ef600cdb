/*
 * Opens the avatar dialog (id 18) on the profile screen when a network is available; otherwise it
 * only shows a no-network toast.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.bravovio.AppConfig;

class AvatarDialogClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    AvatarDialogClickListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.networkAvailable) {
            activity.showDialog(18);
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

}
