/*
 * Handles incoming received-say events: it parses the payload into a say result, stores its
 * message2 through UserDataStore and broadcasts get_one_message.
 */
package com.sysato.kankan.socket;

import android.content.Intent;

import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.ApiSocketIOSayMessageToUserResult;
import com.sysato.kankan.socket.parser.SayMessageParser;

import org.json.JSONArray;

class ReceivedSayListener
  implements com.koushikdutta.async.http.socketio.EventCallback
{
  final SocketManager manager;

  ReceivedSayListener(SocketManager paramSocketManager)
  {
    this.manager = paramSocketManager;
  }

  @Override
  public void onEvent(JSONArray paramJSONArray, com.koushikdutta.async.http.socketio.Acknowledge paramA)
  {
    this.manager.log("received-say!");
    UserDataStore.saveChatMessage(((ApiSocketIOSayMessageToUserResult)new SayMessageParser().parse(paramJSONArray)).message2);
    // Saving happens even when no Context has been set; only the broadcast is skipped.
    if (this.manager.context != null)
    {
      Intent localIntent = new Intent("com.sysato.kankan.intent.action.get_one_message");
      this.manager.context.sendBroadcast(localIntent);
    }
  }
}
