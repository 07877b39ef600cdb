/*
 * Checks the reply to a plain login from loginDefault: a success status broadcasts the connection
 * and sets the manager's connected flag, and anything else, including a malformed reply, starts
 * loginDefault again.
 */
package com.sysato.kankan.socket;

import com.sysato.kankan.socket.parser.JsonStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginListener
  implements com.koushikdutta.async.http.socketio.Acknowledge
{
  final SocketManager manager;

  LoginListener(SocketManager paramSocketManager)
  {
    this.manager = paramSocketManager;
  }

  @Override
  public void acknowledge(JSONArray paramJSONArray)
  {
    try
    {
      this.manager.log("login_listener()!");
      JSONObject localJSONObject = paramJSONArray.getJSONObject(0);
      // A missing status defaults to "status", which never equals "success", so the reply is
      // treated as a failure.
      String str1 = JsonStrings.optString(localJSONObject, "status", "status");
      JsonStrings.optString(localJSONObject, "message", "no message");
      if (str1.equals("success"))
      {
        this.manager.sendConnectBroadcast();
        this.manager.connected = true;
        return;
      }
      this.manager.loginDefault();
      return;
    }
    catch (JSONException localJSONException)
    {
      this.manager.loginDefault();
    }
  }
}
