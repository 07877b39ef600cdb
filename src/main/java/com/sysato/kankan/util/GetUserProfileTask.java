/*
 * Refreshes the signed-in user's profile. A result code of -1 ends the session locally: the task
 * logs out, clears stored videos, badges, the socket and chat messages, and broadcasts
 * too_many_login without the finish broadcast. Otherwise a successful profile is saved to AppPrefs
 * along with any badges. get_user_profile_finish then carries the task id, the success flag and,
 * when present, the user.
 */
package com.sysato.kankan.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.ServiceResult;
import com.sysato.kankan.socket.SocketManager;
import com.bravovio.task.BackgroundTask;

import java.io.IOException;

class GetUserProfileTask extends BackgroundTask {

    /**
     * Kept as an Activity because AccountHelper.logout takes one.
     */
    private Activity activity;

    public GetUserProfileTask(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void doInBackground() {
        ServiceResult avatarResult = null;

        try {
            avatarResult = ServiceClient.getInstance().getUserProfile();
        } catch (ServiceException e) {
            // do nothing
        } catch (IOException e) {
            // do nothing
        }

        // The -1 check comes before any success test, so a -1 code takes this path whatever
        // isSuccess would return.
        if (avatarResult != null && avatarResult.code == -1) {
            // too many login
            AccountHelper.logout(activity);
            // Credentials are cleared first, then local data and the socket, and the broadcast is
            // sent last, so its receivers see the state already cleared.
            VideoDao.clearVideos();
            AccountHelper.clearBadgeCache();
            SocketManager.getInstance().disconnect();
            UserDataStore.clearChatMessages();
            context.sendBroadcast(new Intent("com.sysato.kankan.intent.action.too_many_login"));
        } else {
            if (avatarResult != null && avatarResult.user != null && avatarResult.isSuccess()) {
                AppPrefs.saveUser(context, avatarResult.user);
                // Badges are written only when the list is non-empty; a null or empty list leaves
                // the earlier Badges.obj in place.
                if (avatarResult.user.badges != null && avatarResult.user.badges.length > 0) {
                    AccountHelper.saveBadges(avatarResult.user.badges);
                }
            }
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_user_profile_finish");
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", taskId);
            bundle.putBoolean("success", (avatarResult != null && avatarResult.user != null
                    && avatarResult.code != -1 && avatarResult.isSuccess()));
            // user_id and the parcelled user are added whenever a user came back, even if
            // isSuccess is false.
            if (avatarResult != null && avatarResult.user != null) {
                bundle.putString("user_id", avatarResult.user.id);
                bundle.putParcelable("service_result", avatarResult.user);
            }
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

}
