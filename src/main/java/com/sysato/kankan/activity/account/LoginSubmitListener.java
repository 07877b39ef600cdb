/*
 * Click handler for the login button. While online, it passes the typed user name and password to
 * AccountHelper.createLoginTask and shows dialog 5. Offline, it shows only the no_network toast.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

class LoginSubmitListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.networkAvailable) {
            String username = activity.unloginContainer.userNameEdit.getText().toString();
            String password = activity.unloginContainer.pwdEdit.getText().toString();
            // Both fields are passed exactly as typed; empty input is not filtered here.
            AccountHelper.createLoginTask(activity.getApplicationContext(), username,
                    password);
            activity.showDialogById(5);
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }

    }

}
