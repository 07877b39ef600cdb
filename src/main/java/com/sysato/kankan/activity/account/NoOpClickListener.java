/*
 * Click handler whose onClick does nothing; the stored activity is never read.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final MyFeedActivity activity;

    NoOpClickListener(MyFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 空操作
    }

}
