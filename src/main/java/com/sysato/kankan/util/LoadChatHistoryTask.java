/*
 * Marks a room's messages as read for a user, first in the local UserDataStore and then over the
 * socket. HistoryMessagesListener receives the server's reply.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.socket.SocketManager;
import com.bravovio.task.BackgroundTask;

public class LoadChatHistoryTask extends BackgroundTask {
	
	private String roomId;
	private String userId;

	public LoadChatHistoryTask(Context context, String roomId, String userId) {
		this.context = context;
		this.roomId = roomId;
		this.userId = userId;
	} 

	@Override
	protected void doInBackground() {
		// The local store is updated first, so it changes whatever the socket later returns.
		UserDataStore.markMessagesRead(roomId, userId);
		SocketManager.getInstance().markRead(roomId, userId,
				new HistoryMessagesListener(this));
	}
}
