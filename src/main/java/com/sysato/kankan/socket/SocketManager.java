/*
 * Keeps one shared socket.io chat connection and sends the chat requests over it: login, history,
 * mark-read and say. Each request builds a one-element JSON array as its payload. It emits that
 * payload at once if the session is ready; otherwise it stores a wrapper callback in
 * pendingCallback and goes through login2, which starts a connection when none exists. Readiness
 * is read from the client field, which connect() does not assign itself, plus the connected flag.
 * Broadcasts announce connect and disconnect through the context given to setContext.
 */
package com.sysato.kankan.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.sysato.kankan.AppPrefs;
import com.bravovio.AppConfig;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager
{
  static final String TAG = SocketManager.class.getCanonicalName();
  /**
   * Created lazily by getInstance; every caller shares this one manager and its connection state.
   */
  private static SocketManager instance = null;
  Context context;
  private com.koushikdutta.async.http.socketio.ConnectCallback connectCallback = new ConnectCallback(this);
  boolean connected = false;
  com.koushikdutta.async.http.socketio.SocketIOClient client;
  com.koushikdutta.async.http.socketio.DisconnectCallback disconnectListener = new DisconnectCallback(this);
  /**
   * Built with the no-argument constructor, so it binds to the looper of the thread that first
   * calls getInstance, and that thread must have a looper.
   */
  Handler handler = new Handler();
  /**
   * Holds only the most recent deferred request; each later deferred call replaces it.
   */
  com.koushikdutta.async.http.socketio.Acknowledge pendingCallback = null;
  com.koushikdutta.async.http.socketio.EventCallback receivedSayListener = new ReceivedSayListener(this);
  Runnable reconnectRunnable = new ReconnectTask(this);

  public static SocketManager getInstance()
  {
    if (instance == null)
      instance = new SocketManager();
    return instance;
  }

  private boolean isReady()
  {
    // Both must hold: a live client alone is not enough, the connected flag must also be true
    // before requests are emitted directly.
    return (this.connected) && (isConnected());
  }

  // Logging hook; intentionally does nothing.
  void log(String paramString)
  {
  }

  public void login2(com.koushikdutta.async.http.socketio.Acknowledge paramA)
  {
    log("login(listener)!");
    // Without a live client the acknowledgment is not used here; the call only starts a
    // connection, and a deferred request then survives only through pendingCallback.
    if (isConnected())
    {
      JSONObject localJSONObject1 = new JSONObject();
      JSONObject localJSONObject2 = new JSONObject();
      // A JSONException is printed and ignored, so the login is still emitted with whatever fields
      // were put before it. Payload shape: [{access_token, device: {udid, model, os_version,
      // resolution, locale}}].
      try
      {
        localJSONObject2.put("udid", AppConfig.udid);
        localJSONObject2.put("model", Build.MODEL);
        localJSONObject2.put("os_version", AppConfig.osVersion);
        localJSONObject2.put("resolution", AppConfig.screenResolution);
        // Only the language code is sent, e.g. "en" for an English locale whatever its country.
        localJSONObject2.put("locale", Locale.getDefault().getLanguage());
        localJSONObject1.put("access_token", AppPrefs.accessToken);
        localJSONObject1.put("device", localJSONObject2);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      JSONArray localJSONArray = new JSONArray();
      localJSONArray.put(localJSONObject1);
      this.client.emit("login", localJSONArray, paramA);
    }
    else
    {
      connect();
    }
  }

  public boolean isConnected()
  {
    return (this.client != null) && (this.client.isConnected());
  }

  public void loadHistory(int minMessageId, JsonArrayCallback paramJsonArrayCallback)
  {
    JSONArray localJSONArray = new JSONArray();
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("min_message_id", minMessageId);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    localJSONArray.put(localJSONObject);
    // Sent as [{min_message_id}], e.g. loadHistory(120, cb) emits [{"min_message_id":120}].
    if (isReady())
    {
      log("history");
      this.client.emit("history", localJSONArray, paramJsonArrayCallback.listener);
    }
    else
    {
      // Not ready: the wrapper keeps the payload and the caller's callback, is stored as the
      // pending request and is passed to login2 as the login acknowledgment.
      HistoryCallback localHistoryCallback = new HistoryCallback(this, localJSONArray, paramJsonArrayCallback);
      this.pendingCallback = localHistoryCallback;
      login2(localHistoryCallback);
    }
  }

  public void markRead(String paramString1, String paramString2, JsonArrayCallback paramJsonArrayCallback)
  {
    JSONArray localJSONArray = new JSONArray();
    JSONObject localJSONObject = new JSONObject();
    try
    {
      // Sent as [{with, to}]; a JSONException here leaves the object partly filled but it is still
      // sent or deferred.
      localJSONObject.put("with", paramString1);
      localJSONObject.put("to", paramString2);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    localJSONArray.put(localJSONObject);
    if (isReady())
    {
      log("mark-read");
      this.client.emit("mark-read", localJSONArray, paramJsonArrayCallback.listener);
    }
    else
    {
      // Deferred the same way as loadHistory, replacing any earlier pending request.
      MarkReadCallback localMarkReadCallback = new MarkReadCallback(this, localJSONArray, paramJsonArrayCallback);
      this.pendingCallback = localMarkReadCallback;
      login2(localMarkReadCallback);
    }
  }

  public void say(String paramString1, String paramString2, JsonArrayCallback paramJsonArrayCallback)
  {
    JSONArray localJSONArray = new JSONArray();
    JSONObject localJSONObject = new JSONObject();
    try
    {
      // Sent as [{to, message}].
      localJSONObject.put("to", paramString1);
      localJSONObject.put("message", paramString2);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    localJSONArray.put(localJSONObject);
    if (isReady())
    {
      log("say");
      this.client.emit("say", localJSONArray, paramJsonArrayCallback.listener);
    }
    else
    {
      // Deferred the same way as loadHistory, replacing any earlier pending request.
      SayCallback localSayCallback = new SayCallback(this, localJSONArray, paramJsonArrayCallback);
      this.pendingCallback = localSayCallback;
      login2(localSayCallback);
    }
  }

  public void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  public void connect()
  {
    if (!isConnected())
    {
      log("connect!");
      // Asynchronous: the outcome reaches connectCallback, and client is not assigned in this
      // method, so isConnected can still be false right after the call.
      com.koushikdutta.async.http.socketio.SocketIOClient.connect(com.koushikdutta.async.http.AsyncHttpClient.getDefaultInstance(), "http://chat.example:443", this.connectCallback);
    }
  }

  public void disconnect()
  {
    // Does nothing when there is no live client.
    if (isConnected())
    {
      log("disconnect!");
      this.client.disconnect();
    }
  }

  public void loginDefault()
  {
    log("login()!");
    if (isConnected())
    {
      JSONObject localJSONObject1 = new JSONObject();
      JSONObject localJSONObject2 = new JSONObject();
      try
      {
        localJSONObject2.put("udid", AppConfig.udid);
        localJSONObject2.put("model", Build.MODEL);
        localJSONObject2.put("os_version", AppConfig.osVersion);
        localJSONObject2.put("resolution", AppConfig.screenResolution);
        localJSONObject2.put("locale", Locale.getDefault().getLanguage());
        localJSONObject1.put("access_token", AppPrefs.accessToken);
        localJSONObject1.put("device", localJSONObject2);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      JSONArray localJSONArray = new JSONArray();
      localJSONArray.put(localJSONObject1);
      // Same payload as login2, but acknowledged by a LoginListener bound to this manager instead
      // of a caller's callback.
      this.client.emit("login", localJSONArray, new LoginListener(this));
    }
    else
    {
      connect();
    }
  }

  public void sendConnectBroadcast()
  {
    // Does nothing until setContext has supplied a context.
    if (this.context != null)
    {
      Intent localIntent = new Intent("com.sysato.kankan.intent.action.connet_socket");
      this.context.sendBroadcast(localIntent);
    }
  }

  public void sendDisconnectBroadcast()
  {
    // Skipped silently when no context has been set.
    if (this.context != null)
    {
      Intent localIntent = new Intent("com.sysato.kankan.intent.action.disconnet_socket");
      this.context.sendBroadcast(localIntent);
    }
  }
}
