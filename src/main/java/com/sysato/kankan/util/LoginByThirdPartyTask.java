/*
 * Logs in with third-party credentials on a worker thread. On success it stores result.extra as
 * the access token through AccountHelper. It then broadcasts login_by_thirthparty, limited to this
 * app's package, with the task id, success flag, login type and token.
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

class LoginByThirdPartyTask extends BackgroundTask {

    int loginType;
    String openId;
    String accessToken;
    String refreshToken;
    /**
     * This field hides the context inherited from BackgroundTask; this class sets and reads its
     * own copy.
     */
    Context context;

    public LoginByThirdPartyTask(Context context, int loginType, String openId, String accessToken,
            String refreshToken) {
        super(context);
        this.context = context;
        this.loginType = loginType;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    @Override
    protected void doInBackground() {
        UserServiceType result = null;
        try {
            result = ServiceClient.getInstance().loginWithThirdParty(loginType, openId, accessToken,
                    refreshToken);
            // Saved only after a successful response, so a failed or missing result leaves the
            // stored token as it is.
            if (result != null && result.isSuccess()) {
                AccountHelper.saveAccessToken(context, result.extra);
            }
        } catch (ServiceException e) {
            // do nothing
        } catch (IOException e) {
            // do nothing
        }

        Intent intent = new Intent("com.sysato.kankan.intent.action.login_by_thirthparty");
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        bundle.putBoolean("success",
                result != null && result.isSuccess());
        bundle.putInt("type", loginType);
        // The token is sent whenever a result exists, even a failed one. The success flag is what
        // tells receivers whether it was stored.
        bundle.putString("access_token", (result != null) ? result.extra : null);
        intent.putExtras(bundle);
        // Limits delivery to this app's receivers, since the bundle carries the access token.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
