package com.sysato.kankan.socket;

import android.content.Intent;
import android.util.Log;

import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.ApiSocketIOSayMessageToUserResult;
import com.sysato.kankan.socket.parser.SayMessageParser;

import org.json.JSONArray;

class ReceivedSayListener
  implements com.b.a.a.a.e
{
  final SocketManager manager;

  ReceivedSayListener(SocketManager paramSocketManager)
  {
    this.manager = paramSocketManager;
  }

  @Override
  public void a(String paramString, JSONArray paramJSONArray, com.b.a.a.a.a_2 paramA)
  {
    Log.d(SocketManager.TAG, paramString);
    if ("received-say".equals(paramString))
    {
      this.manager.log("received-say!");
      UserDataStore.saveChatMessage(((ApiSocketIOSayMessageToUserResult)new SayMessageParser().parse(paramJSONArray)).message2);
      if (this.manager.context != null)
      {
        Intent localIntent = new Intent("com.sysato.kankan.intent.action.get_one_message");
        this.manager.context.sendBroadcast(localIntent);
      }
    }
  }
}
