/*
 * Handles the acknowledgement of a chat login. When the status is "success", it marks the
 * SocketManager connected, broadcasts the connection, and emits the held "say" array with the
 * stored callback's listener. Any other status, or a reply that cannot be read, calls login2 again
 * with this same object, so the held array and callback carry over to the next attempt.
 */
package com.sysato.kankan.socket;

import com.sysato.kankan.socket.parser.JsonStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the login that say() starts when the socket is not ready, then sends the held message.
 */
class SayCallback
  implements com.koushikdutta.async.http.socketio.Acknowledge
{
  final JSONArray array;
  final JsonArrayCallback callback;
  final SocketManager manager;

  SayCallback(SocketManager paramSocketManager, JSONArray paramJSONArray, JsonArrayCallback paramJsonArrayCallback)
  {
    this.manager = paramSocketManager;
    this.array = paramJSONArray;
    this.callback = paramJsonArrayCallback;
  }

  @Override
  public void acknowledge(JSONArray paramJSONArray)
  {
    try
    {
      // Only the first element of the reply is read. An empty array, or a non-object at index 0,
      // throws JSONException and takes the retry path below.
      JSONObject localJSONObject = paramJSONArray.getJSONObject(0);
      String str1 = JsonStrings.optString(localJSONObject, "status", "");
      JsonStrings.optString(localJSONObject, "message", "");
      if (str1.equals("success"))
      {
        this.manager.sendConnectBroadcast();
        this.manager.connected = true;
        this.manager.client.emit("say", this.array, this.callback.listener);
        return;
      }
      this.manager.login2(this);
    }
    catch (JSONException localJSONException)
    {
      this.manager.login2(this);
    }
  }
}
