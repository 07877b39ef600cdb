/*
 * Click handler that opens MyMsgActivity from the account login screen through the activity's own
 * startNextActivity helper.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class AccountLoginMyMsgListener implements View.OnClickListener {

    final AccountLoginActivity activity;

    AccountLoginMyMsgListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startNextActivity(activity, MyMsgActivity.class);
    }

}
