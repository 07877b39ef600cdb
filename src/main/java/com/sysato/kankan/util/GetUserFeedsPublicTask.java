/*
 * Asks the service whether the current user's feeds are public, saves the answer in AppPrefs and
 * broadcasts get_user_feed_ispublic. The bundle carries no task_id.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.ApiUsersIsFeedsPublicResult;
import com.bravovio.task.BackgroundTask;

public class GetUserFeedsPublicTask extends BackgroundTask {

    public GetUserFeedsPublicTask(Context context) {
        super(context);
    }

    @Override
    public void doInBackground() {
        ApiUsersIsFeedsPublicResult result = null;
        try {
            result = ServiceClient.getInstance().isFeedsPublic();
        } catch (ServiceException e) {
            // do nothing
        }
        Intent intent = new Intent("com.sysato.kankan.intent.action.get_user_feed_ispublic");
        Bundle bundle = new Bundle();
        if (result != null) {
            // isPublic is an int, and only the value 1 counts as public. The value is saved
            // whenever a result arrives, even one that fails isSuccess. user_is_public is missing
            // from the bundle when the call threw.
            AppPrefs.setUserPublic(context, result.isPublic == 1);
            bundle.putInt("user_is_public", result.isPublic);
        }
        bundle.putBoolean("success",
                (result != null && result.isSuccess()));

        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

}
