/*
 * Opens the owner's popup anchored to its settings button, whichever view was clicked.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

class AccountClickListener implements View.OnClickListener {

    final MySysatoActivity owner;

    AccountClickListener(MySysatoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showPopup(owner.settingsButton);
    }
}
