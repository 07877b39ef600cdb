package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.bravovio.AppConfig;

/**
 * Click handler that opens dialog 19 only while AppConfig.networkAvailable is true; offline it shows the
 * no_network toast instead.
 */
class EditProfileDialog19Listener implements View.OnClickListener {

    final EditProfileActivity activity;

    EditProfileDialog19Listener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.networkAvailable) {
            activity.showDialog(19);
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

}
