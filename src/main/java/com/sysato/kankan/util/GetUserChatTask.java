/*
 * Requests a user's chat history over the socket. doInBackground returns as soon as the request is
 * issued; ChatHistoryCallback later saves the messages and broadcasts the outcome.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.socket.SocketManager;
import com.bravovio.task.BackgroundTask;

public class GetUserChatTask extends BackgroundTask {

    private int userId;

    public GetUserChatTask(Context context, int id) {
        this.context = context;
        this.userId = id;
    }

    @Override
    protected void doInBackground() {
        ChatHistoryCallback callback = new ChatHistoryCallback(this);
        // The callback holds this task so it can broadcast through the task's context.
        SocketManager.getInstance().loadHistory(userId, callback);
    }
}
