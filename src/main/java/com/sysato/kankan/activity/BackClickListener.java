/*
 * Click handler for the back control that closes its ContentBaseActivity through exitActivity, so
 * the exit animation matches the hardware back key.
 */
package com.sysato.kankan.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ContentBaseActivity activity;

    BackClickListener(ContentBaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.exitActivity();
    }
}
