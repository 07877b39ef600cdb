/*
 * Sends a new password to the service off the main thread, then broadcasts change_password with
 * the task_id and a success flag. A service or I/O exception leaves result null, which is reported
 * as failure.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.ServiceResult;
import com.bravovio.task.BackgroundTask;

import java.io.IOException;

class ChangePasswordTask extends BackgroundTask {

    private String newPassword;

    public ChangePasswordTask(Context context, String newPassword) {
        super(context);
        this.newPassword = newPassword;
    }

    @Override
    public void doInBackground() {
        ServiceResult result = null;

        try {
            result = ServiceClient.getInstance().changePassword(newPassword);
        } catch (ServiceException e) {
            // do nothing
        } catch (IOException e) {
            // do nothing
        }

        Intent intent = new Intent("com.sysato.kankan.intent.action.change_password");
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        // This is false both when the call threw and when the service answered without success;
        // receivers cannot tell these two cases apart.
        bundle.putBoolean("success", (result != null && result.isSuccess()));
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

}
