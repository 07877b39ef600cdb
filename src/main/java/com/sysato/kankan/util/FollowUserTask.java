/*
 * Asks the service to follow a user, then broadcasts follow_one_user with a success flag and the
 * user id, so receivers can tell which follow request finished.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.JsonBasicInfo;
import com.bravovio.task.BackgroundTask;

class FollowUserTask extends BackgroundTask {

    private String userId;

    public FollowUserTask(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected void doInBackground() {
        JsonBasicInfo result = null;
        try {
            result = ServiceClient.getInstance().follow(userId);
        } catch (Exception e) {
            // do nothing
        }

        Intent intent = new Intent("com.sysato.kankan.intent.action.follow_one_user");
        // Success requires a status of exactly "success". Any exception leaves result null and is
        // reported as failure.
        intent.putExtra("success", result != null && result.status.equals("success"));
        intent.putExtra("user_id", userId);
        context.sendBroadcast(intent);
    }
}
