/*
 * Click handler that starts third-party login type 2 through ThirdPartyRegistry only while
 * AppConfig.networkAvailable is true, with the activity's thirdPartyCallback receiving the result.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.bravovio.AppConfig;
import com.bravovio.thirdparty.ThirdPartyRegistry;

class LoginType2Listener implements View.OnClickListener {

    final LoginActivity activity;

    LoginType2Listener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.networkAvailable) {
            ThirdPartyRegistry.login(2, activity,
                    activity.thirdPartyCallback);
        } else {
            // When offline, only the no_network toast appears and no login starts.
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

}
