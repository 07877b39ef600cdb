package com.sysato.kankan.activity.account;

import android.view.View;

class EditPswClickListener implements View.OnClickListener {

    final EditPswActivity activity;

    EditPswClickListener(EditPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // A button tap goes through the same submitPassword path as the keyboard Done action.
        activity.submitPassword();

    }

}
