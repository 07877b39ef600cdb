/*
 * Links a third-party account to the current user on a worker thread and reports the outcome by
 * broadcast. Service and I/O exceptions are swallowed, so the broadcast still goes out after a
 * failure. Receivers use "task_id" to match their request and "success" to read the outcome.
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

class BindThirdPartyTask extends BackgroundTask {

    int thirdPartyType;
    String openId;
    String accessToken;
    String refreshToken;

    public BindThirdPartyTask(Context context, int thirdPartyType, String openId,
            String accessToken, String refreshToken) {
        super(context);
        this.thirdPartyType = thirdPartyType;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    @Override
    protected void doInBackground() {
        // token stays null unless the service call returns; it then holds result.extra, the same
        // field the login tasks save as the access token.
        String token = null;
        UserServiceType result = null;
        try {
            result = ServiceClient.getInstance().bindThirdParty(thirdPartyType, openId, accessToken,
                    refreshToken);
            token = result.extra;
        } catch (ServiceException e) {
            // do nothing
        } catch (IOException e) {
            // do nothing
        }
        Intent intent = new Intent("com.sysato.kankan.intent.action.bind_with_thirthparty");
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        // Success needs both a non-null result and result.isSuccess(). message_result is added
        // only when a result exists, so receivers may read null for it.
        bundle.putBoolean("success",
                result != null && result.isSuccess());
        if (result != null) {
            bundle.putString("message_result", result.message);
        }
        bundle.putInt("type", thirdPartyType);
        bundle.putString("access_token", token);
        intent.putExtras(bundle);
        // Restricting the broadcast to this app's package means the access-token extra is
        // delivered only to this app's receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
