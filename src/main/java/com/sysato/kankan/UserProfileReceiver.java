/*
 * Listens for the get_user_profile_finish broadcast and refreshes the VIP state that
 * AppPrefs.isLoggedIn reads from Kankan. A user_is_current extra restarts the check time even when
 * the request failed. A successful result for the user id stored in preferences also copies the
 * returned vipDuration into Kankan and persists whether it is nonzero; results for any other user
 * id change nothing more.
 */
package com.sysato.kankan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.types.User;

class UserProfileReceiver extends BroadcastReceiver {

    final WelcomeActivity activity;

    UserProfileReceiver(final WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("com.sysato.kankan.intent.action.get_user_profile_finish".equals(intent.getAction())) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final Boolean b = extras.getBoolean("success", false);
                if (extras.getBoolean("user_is_current", false)) {
                    Kankan.vipCheckTime = System.currentTimeMillis() / 1000L;
                }
                if (b && extras.getString("user_id").equals(AppPrefs.getUserId(this.activity.getApplicationContext()))) {
                    final User user = (User) extras.getParcelable("service_result");
                    if (user != null) {
                        Kankan.vipCheckTime = System.currentTimeMillis() / 1000L;
                        Kankan.vipDuration = user.vipDuration;
                        // A duration of 0 stores false and makes isLoggedIn return false.
                        AppPrefs.setUserVip(this.activity.getApplicationContext(), user.vipDuration != 0L);
                    }
                }
            }
        }
    }
}
