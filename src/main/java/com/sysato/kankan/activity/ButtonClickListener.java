/*
 * Treats the clicked view's id as a main-page index and opens that page. If the id equals the
 * host's selectedIndex, the click does nothing.
 */
package com.sysato.kankan.activity;

import android.view.View;

import com.sysato.kankan.util.AppUtils;

class ButtonClickListener implements View.OnClickListener {
    final BaseActivity2 host;

    ButtonClickListener(BaseActivity2 activity) {
        this.host = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id != this.host.selectedIndex) {
            AppUtils.startMainPage(this.host, id);
        }
    }
}
