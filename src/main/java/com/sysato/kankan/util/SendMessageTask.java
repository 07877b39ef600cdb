/*
 * Sends a chat message to a user over the socket. doInBackground returns once the send is issued,
 * and SendMessageCallback later reports the outcome by broadcast.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.socket.SocketManager;
import com.bravovio.task.BackgroundTask;

public class SendMessageTask extends BackgroundTask {

    private String targetUserId;
    private String message;

    public SendMessageTask(Context context, String targetUserId, String message) {
        this.context = context;
        this.targetUserId = targetUserId;
        this.message = message;
    }

    @Override
    protected void doInBackground() {
        SendMessageCallback callback = new SendMessageCallback(this);
        // The callback keeps this task only to use its context for the broadcast.
        SocketManager.getInstance().say(targetUserId, message, callback);
    }
}
