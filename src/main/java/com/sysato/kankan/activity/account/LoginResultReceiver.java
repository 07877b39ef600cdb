/*
 * Broadcast receiver for the login screen that handles two results: account login and third-party
 * login. Both first hide the progress dialog. On success, and only while the network is available,
 * they start the user profile task, plus a favourites sync when an access token exists. They then
 * start the history task and finish with RESULT_OK. On failure they toast the message_result extra
 * and keep the screen open. The third-party branch also requests the friend list for the login
 * type, delivered to thirdPartyListener3.
 */
package com.sysato.kankan.activity.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.util.UpdateHelper;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;
import com.bravovio.thirdparty.ThirdPartyRegistry;

class LoginResultReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginResultReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.login".equals(action)) {
            activity.hideDialog();
            // 处理: 请求登录
            Bundle bundle = intent.getExtras();
            // The extras are read without a null check, so the login broadcast must carry a
            // bundle.
            if (bundle.getBoolean("success")) {
                if (AppConfig.networkAvailable) {
                    // 创建用户信息的任务
                    AccountHelper.createUserProfileTask(activity);
                    // 同步收藏
                    if (AccountHelper.getAccessToken(activity) != null) {
                        UpdateHelper.syncFavourites(activity);
                    }
                }
                // Only the account login shows a success toast; the third-party branch finishes
                // without one.
                Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
                // 同步浏览记录
                TaskFactory.createHistoryTask(activity.getApplicationContext());

                // Setting RESULT_OK before finish lets a caller that started this screen for a
                // result see that the login succeeded.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                Toast.makeText(activity, bundle.getString("message_result"),
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("com.sysato.kankan.intent.action.login_by_thirthparty".equals(action)) {
            activity.hideDialog();
            // 处理: 第三方登录
            Bundle bundle = intent.getExtras();
            if (bundle.getBoolean("success")) {
                if (AppConfig.networkAvailable) {
                    // 创建用户信息的任务
                    AccountHelper.createUserProfileTask(activity);
                    // 同步收藏
                    if (AccountHelper.getAccessToken(activity) != null) {
                        UpdateHelper.syncFavourites(activity);
                    }
                }
                // The type extra picks which third-party service to fetch friends from; a missing
                // type reads as 0.
                int loginType = bundle.getInt("type");
                ThirdPartyRegistry.getFriends(activity, loginType,
                        activity.thirdPartyListener3);

                // 同步浏览记录
                TaskFactory.createHistoryTask(activity.getApplicationContext());

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                Toast.makeText(activity, bundle.getString("message_result"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
