/*
 * Logs the user out on the profile screen's click. It clears the account state, local data and
 * socket connection, then replaces the screen with the logged-out one.
 */
package com.sysato.kankan.activity.account;

import android.content.Intent;
import android.view.View;

import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.socket.SocketManager;
import com.sysato.kankan.util.AccountHelper;

class LogoutClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    LogoutClickListener(EditProfileActivity acty) {
        this.activity = acty;
    }

    @Override
    public void onClick(View v) {
        // Broadcast first, so other open account screens (such as AccountLoginReceiver's, which
        // finishes on this action) close before local state is removed.
        activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.unlogin"));
        AccountHelper.logout(activity);
        VideoDao.clearVideos();
        AccountHelper.clearBadgeCache();
        // The socket is dropped before the chat messages are cleared.
        SocketManager.getInstance().disconnect();
        UserDataStore.clearChatMessages();
        activity.startActivityAnimated(activity, AccountUnLoginActivity.class);
        activity.finish();
    }

}
