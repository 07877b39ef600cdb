/*
 * Loads chat history between the logged-in user and activity.user from UserDataStore, passing the
 * adapter's current data count, then sets the adapter's items or state 0 when none come back. It
 * scrolls to the top when the sending flag is set and to the last row otherwise, clears the flag
 * and ends the list's refresh.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.db.UserDataStore;

class UserChatLoader implements Runnable {
	final UserChatActivity activity;

	UserChatLoader(UserChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messages = UserDataStore.getChatHistory(AppPrefs.getUserId(this.activity.getApplicationContext()),
				activity.user.id, activity.adapter.getDataCount());

		// An empty result sets state 0 even when rows were already shown.
		if (activity.messages.size() > 0)
			activity.adapter.setItems(activity.messages);
		else
			activity.adapter.setState(0);
		if (activity.sending)
			activity.listView.setSelection(0);
		else
			activity.listView.setSelection(activity.adapter.getCount() - 1);
		// Cleared after every run, so the next load scrolls to the bottom unless a refresh sets
		// the flag again.
		activity.sending = false;
		activity.listView.onRefreshComplete();
	}

}
