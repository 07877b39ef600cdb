/*
 * Logs in with account and password on a worker thread. On success it saves the returned token,
 * then broadcasts login with the task id, a success flag and the service message.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.UserServiceType;
import com.bravovio.task.BackgroundTask;

import java.io.IOException;

class LoginTask extends BackgroundTask {

    private String account;
    private String password;

    LoginTask(Context context, String account, String password) {
        super(context);
        this.account = account;
        this.password = password;
    }

    @Override
    public void doInBackground() {
        UserServiceType result = null;
        // Starts as an empty string, so message_result is "" rather than null when the call
        // throws. After a reply it holds whatever result.message contains.
        String message = "";
        try {
            result = ServiceClient.getInstance().login(account, password);
            message = result.message;
            // Only a successful login replaces the stored token with result.extra.
            if (result.isSuccess()) {
                AccountHelper.saveAccessToken(context, result.extra);
            }
        } catch (ServiceException e) {
            // do nothing
        } catch (IOException e) {
            // do nothing
        }

        Intent intent = new Intent("com.sysato.kankan.intent.action.login");
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        boolean isSuccess = (result != null && result.isSuccess());
        bundle.putBoolean("success", isSuccess);
        bundle.putString("message_result", message);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
