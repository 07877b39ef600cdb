/*
 * Handles the socket reply to the chat-history request made by GetUserChatTask. It parses the JSON
 * array, stores the returned messages and broadcasts get_user_chat with a success flag through the
 * owning task's context.
 */
package com.sysato.kankan.util;

import android.content.Intent;

import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.ApiSocketIOLoadHistoryMessagesResult;
import com.sysato.kankan.socket.JsonArrayCallback;
import com.sysato.kankan.socket.parser.LoadHistoryParser;

import org.json.JSONArray;

class ChatHistoryCallback extends JsonArrayCallback {

    /**
     * The owning task is used only for its context, which sends the broadcast.
     */
    final GetUserChatTask owner;

    ChatHistoryCallback(GetUserChatTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONArray jsonArray) {
        ApiSocketIOLoadHistoryMessagesResult loadHistoryResult = (ApiSocketIOLoadHistoryMessagesResult) new LoadHistoryParser()
                .parse(jsonArray);
        Intent intent = new Intent("com.sysato.kankan.intent.action.get_user_chat");
        intent.putExtra("success",
                loadHistoryResult != null && loadHistoryResult.status.equals("success"));
        if (loadHistoryResult != null) {
            UserDataStore.saveChatMessages(loadHistoryResult.messages);
        }
        owner.context.sendBroadcast(intent);
    }

}
