/*
 * Caller-facing callback; its listener adapter is what gets passed to emit, forwarding each
 * acknowledgement to onResult.
 */
package com.sysato.kankan.socket;

import org.json.JSONArray;

public abstract class JsonArrayCallback
{
  public com.koushikdutta.async.http.socketio.Acknowledge listener = new JsonArrayCallbackAdapter(this);

  public abstract void onResult(JSONArray paramJSONArray);
}
