/*
 * Starts third-party login of type 1 when the second login button is tapped, using the activity's
 * shared callback, or shows a short no-network toast when the app's network flag is off.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.bravovio.AppConfig;
import com.bravovio.thirdparty.ThirdPartyRegistry;

/**
     * 第二个登录按钮监听器
     */
class SecondLoginClickListener implements View.OnClickListener {
          final AccountUnLoginActivity activity;
          SecondLoginClickListener(AccountUnLoginActivity activity){
              this.activity = activity;
          }
          
       public void onClick(View v) {
            // The flag is static app state read at tap time, so a stale value decides whether the
            // login starts or the toast appears.
            if (AppConfig.networkAvailable) {
               ThirdPartyRegistry.login(1, this.activity,
                       this.activity.thirdPartyCallback);
            } else {
                Toast.makeText(this.activity, R.string.no_network, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }
