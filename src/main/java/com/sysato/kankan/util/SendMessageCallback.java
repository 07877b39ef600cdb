/*
 * Handles the socket reply to SendMessageTask. It parses the reply, saves the sent message locally
 * only on success, and broadcasts send_message with the success flag.
 */
package com.sysato.kankan.util;

import android.content.Intent;

import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.ApiSocketIOSayMessageToUserResult;
import com.sysato.kankan.socket.JsonArrayCallback;
import com.sysato.kankan.socket.parser.SayMessageDataParser;

import org.json.JSONArray;

class SendMessageCallback extends JsonArrayCallback {

    final SendMessageTask owner;

    SendMessageCallback(SendMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONArray jsonArray) {
        ApiSocketIOSayMessageToUserResult sayMessageResult = (ApiSocketIOSayMessageToUserResult) new SayMessageDataParser()
                .parse(jsonArray);

        Intent intent = new Intent("com.sysato.kankan.intent.action.send_message");
        boolean success = sayMessageResult != null
                && sayMessageResult.status.equals("success");
        intent.putExtra("success", success);
        if (success) {
            // The message is stored only when the status is exactly "success".
            // ChatHistoryCallback, by contrast, saves messages from any parsed result.
            UserDataStore.saveChatMessage(sayMessageResult.message2, true);
        }
        owner.context.sendBroadcast(intent);
    }

}
