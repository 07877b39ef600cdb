/*
 * Handles a pick from a list in EditProfileActivity. The picked index goes to
 * AccountHelper.createUserPageTask along with the stored nickname, age and image, and is then
 * saved locally.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.dialog.ListItemListener;
import com.sysato.kankan.util.AccountHelper;

class RegionSelectListener implements ListItemListener {

    final EditProfileActivity activity;

    RegionSelectListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onItemClick(int position) {
        AccountHelper.createUserPageTask(activity,
                AppPrefs.getUserNickname(activity),
                position,
                AppPrefs.getUserAge(activity),
                AppPrefs.getUserImage(activity));

        // The picked position is saved as the gender preference only after createUserPageTask has
        // been called. Empty message 36 goes to the activity's handler last.
        AppPrefs.setUserGender(activity, position);
        activity.handler.sendEmptyMessage(36);
    }

}
