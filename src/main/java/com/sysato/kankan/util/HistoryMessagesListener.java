/*
 * Socket callback that LoadChatHistoryTask passes to markRead. It parses the JSON array reply into
 * a history-messages result and keeps a reference to the task that created it.
 */
package com.sysato.kankan.util;

import com.sysato.kankan.service.types.ApiSocketIOLoadHistoryMessagesResult;
import com.sysato.kankan.socket.JsonArrayCallback;
import com.sysato.kankan.socket.parser.LoadHistoryParser;

import org.json.JSONArray;

class HistoryMessagesListener extends JsonArrayCallback {
    final LoadChatHistoryTask owner;

    HistoryMessagesListener(LoadChatHistoryTask task) {
        this.owner = task;
    }

	@Override
	public void onResult(JSONArray result) {
		ApiSocketIOLoadHistoryMessagesResult from_server = null; 
		// A new LoadHistoryParser parses the array, and the returned value is cast to the
		// history-messages type.
		from_server = (ApiSocketIOLoadHistoryMessagesResult)new LoadHistoryParser().parse(result);
	}
}
