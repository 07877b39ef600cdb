/*
 * Handles a tap on one login button: when the app's network flag is set it starts third-party
 * login of type 0 with the activity's shared callback, otherwise it shows a short no-network
 * toast.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.bravovio.AppConfig;
import com.bravovio.thirdparty.ThirdPartyRegistry;

/**
    * 第一个登录按钮监听器
    */
class FirstLoginClickListener implements View.OnClickListener {
      final AccountUnLoginActivity activity;
       FirstLoginClickListener(AccountUnLoginActivity activity){
           this.activity = activity;
       }
       
        public void onClick(View v) {
            // AppConfig.networkAvailable is a static flag read at tap time; this listener does not
            // check connectivity itself.
            if (AppConfig.networkAvailable) {
                ThirdPartyRegistry.login(0, this.activity, this.activity.thirdPartyCallback);
            } else {
                Toast.makeText(this.activity, R.string.no_network, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }
