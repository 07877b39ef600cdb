/*
 * Adapts a socket.io acknowledgement to JsonArrayCallback by forwarding the reply array unchanged
 * to the owner's onResult.
 */
package com.sysato.kankan.socket;

import org.json.JSONArray;

class JsonArrayCallbackAdapter
  implements com.koushikdutta.async.http.socketio.Acknowledge
{
  final JsonArrayCallback owner;

  JsonArrayCallbackAdapter(JsonArrayCallback paramJsonArrayCallback)
  {
    this.owner = paramJsonArrayCallback;
  }

  @Override
  public void acknowledge(JSONArray paramJSONArray)
  {
    this.owner.onResult(paramJSONArray);
  }
}
