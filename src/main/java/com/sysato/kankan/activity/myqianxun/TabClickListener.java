/*
 * Forwards a tab click to MySysatoActivity.switchTab with the clicked view's id, so each tab is
 * identified by its view id.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final MySysatoActivity activity;

    TabClickListener(MySysatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchTab(view.getId());
    }
}
