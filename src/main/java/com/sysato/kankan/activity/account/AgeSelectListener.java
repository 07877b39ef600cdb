/*
 * Saves the age picked from a list: the row index plus one is sent to the server in a user-page
 * update and stored in preferences at the same time. Nickname, gender and image are read from
 * preferences so that they go out unchanged. Without a network nothing is sent or stored, and a
 * toast is shown instead.
 */
package com.sysato.kankan.activity.account;

import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.dialog.ListItemListener;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

class AgeSelectListener implements ListItemListener {

    final EditProfileActivity activity;

    AgeSelectListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onItemClick(int position) {
        if (AppConfig.networkAvailable) {
            // Position 0 becomes age 1 and position 29 becomes age 30; the same value goes to both
            // the server task and local storage.
            AccountHelper.createUserPageTask(activity,
                    AppPrefs.getUserNickname(activity),
                    AppPrefs.getUserGender(activity),
                    position + 1,
                    AppPrefs.getUserImage(activity));

            // Stored right after the request is started, without waiting for the result, so code
            // 36 redraws the screen with the new age at once.
            AppPrefs.setUserAge(activity, position + 1);
            activity.handler.sendEmptyMessage(36);
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

}
