/*
 * Receives profile-related broadcasts for the edit-profile screen. It dispatches on the intent
 * action: third-party binding, profile fetch, avatar upload, info update, password change, and
 * feed visibility get and set. Successful results are written to preferences or to activity fields
 * and then shown by sending handler code 36. Failures show a toast. Some failures also roll back a
 * value that was changed before the reply arrived: the profile is reloaded, or accessLevel is
 * flipped. It keeps a reference to the activity, so it must be unregistered with it.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.User;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

class ProfileReceiver extends BroadcastReceiver {

    final EditProfileActivity activity;

    ProfileReceiver(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.bind_with_thirthparty".equals(action)) {

            Bundle extra = intent.getExtras();
            if (extra != null) {
                boolean succ = extra.getBoolean("success");
                if (succ) {
                    if (AppConfig.networkAvailable) {
                        // After a successful bind, the profile is reloaded so the screen shows the
                        // new binding; without a network only the toast appears.
                        AccountHelper.createUserProfileTask(activity);
                    }
                    Toast.makeText(activity, R.string.bind, Toast.LENGTH_SHORT).show();
                } else {
                    String message_result = extra.getString("message_result");
                    // A failed bind with no message_result extra shows nothing at all.
                    if (message_result != null) {
                        String format = activity.getString(R.string.bind_error, message_result);
                        Toast.makeText(activity, format, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if ("com.sysato.kankan.intent.action.get_user_profile_finish".equals(action)) {

            Bundle bundle = intent.getExtras();
            // The fetched user arrives as a Parcelable under service_result; the extras themselves
            // are not null-checked here.
            User user = (User) bundle.getParcelable("service_result");
            if (user != null) {
                String userId = AppPrefs.getUserId(activity.getApplicationContext());
                // Only a profile whose id matches the stored user id is saved, so fetches for
                // other users never overwrite the local account.
                if (user.id.equals(userId)) {
                    AppPrefs.saveUser(activity, user);
                    activity.handler.sendEmptyMessage(36);
                }
            }
        } else if ("com.sysato.kankan.intent.action.upload_image_finish".equals(action)) {
            Bundle bundle = intent.getExtras();
            boolean success = bundle.getBoolean("success");
            if (success) {
                String image = bundle.getString("image_url");
                // The new image URL is written to the user page. Nickname, gender and age are read
                // back from preferences so the update does not change them.
                AccountHelper.createUserPageTask(activity,
                        AppPrefs.getUserNickname(activity),
                        AppPrefs.getUserGender(activity),
                        AppPrefs.getUserAge(activity),
                        image);
                // Stored right away so code 36 redraws the screen with the new avatar.
                AppPrefs.setUserImage(activity, image);
                activity.handler.sendEmptyMessage(36);
                Toast.makeText(activity, R.string.upload_image_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.upload_image_failure, Toast.LENGTH_SHORT).show();
            }
        } else if ("com.sysato.kankan.intent.action.update_user_info".equals(action)) {
            Bundle data = intent.getExtras();
            boolean success = data.getBoolean("success");
            if (success) {
                activity.handler.sendEmptyMessage(36);
                Toast.makeText(activity, R.string.update_profile_success, Toast.LENGTH_SHORT).show();
            } else {
                // The new values were stored before the server answered: take back the server's.
                AccountHelper.createUserProfileTask(activity);
                Toast.makeText(activity, R.string.update_profile_failure, Toast.LENGTH_SHORT).show();
            }
        } else if ("com.sysato.kankan.intent.action.change_password".equals(action)) {
            Bundle res = intent.getExtras();
            boolean success = res.getBoolean("success");
            if (success) {
                Toast.makeText(activity, R.string.change_pwd_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.change_pwd_failure, Toast.LENGTH_SHORT).show();
            }
        } else if ("com.sysato.kankan.intent.action.get_user_feed_ispublic".equals(action)) {
            Bundle res = intent.getExtras();
            if (res != null) {
                boolean success = res.getBoolean("success");
                if (success) {
                    boolean isPublic = AppPrefs.isUserPublic(activity.getApplicationContext());
                    // This branch shows the flag already kept in preferences rather than reading
                    // it from the broadcast. accessLevel is set to match: 1 for public, 0 for
                    // only-me.
                    activity.accessText.setText(isPublic ? R.string.user_feed_public : R.string.user_feed_onlyme);
                    activity.accessLevel = isPublic ? 1 : 0;
                }
            }
        } else if ("com.sysato.kankan.intent.action.set_user_feed_ispublic".equals(action)) {
            Bundle res = intent.getExtras();
            if (res != null) {
                boolean success = res.getBoolean("success");
                if (success) {
                    Toast.makeText(activity.getApplicationContext(), R.string.setting_success, Toast.LENGTH_SHORT).show();
                } else {
                    // Failure flips accessLevel back: 0 becomes (0+1)%2 = 1, and 1 becomes (1+1)%2
                    // = 0. This undoes the value set before the request. Missing extras are
                    // treated the same way.
                    activity.accessLevel = (activity.accessLevel + 1) % 2;
                    Toast.makeText(activity.getApplicationContext(), R.string.setting_failure, Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.accessLevel = (activity.accessLevel + 1) % 2;
                Toast.makeText(activity.getApplicationContext(), R.string.setting_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
