/*
 * Click handler on the login screen that opens ExclaimActivity through the activity's
 * startNextActivity helper; the clicked view is ignored.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class ExclaimClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ExclaimClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View submit) {
        activity.startNextActivity(activity, ExclaimActivity.class);
    }
}
