/*
 * Click handler on the message screen that opens MyFollowAndFollowersActivity through the
 * activity's startNextActivity, passing the application context.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class MyMsgFollowClickListener implements View.OnClickListener {

    final MyMsgActivity activity;

    MyMsgFollowClickListener(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startNextActivity(activity.getApplicationContext(), MyFollowAndFollowersActivity.class);
    }
}
