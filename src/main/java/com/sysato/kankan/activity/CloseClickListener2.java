/*
 * Click handler that finishes the Weibo activity directly, without any custom transition
 * animation.
 */
package com.sysato.kankan.activity;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final WeiboActivity activity;

    CloseClickListener2(WeiboActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
