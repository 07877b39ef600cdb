package com.sysato.kankan.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.sysato.kankan.UserAccount;
import com.bravovio.AppConfig;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager
{
  static final String TAG = SocketManager.class.getCanonicalName();
  private static SocketManager instance = null;
  Context context;
  private com.b.a.a.a.b_2 connectCallback = new ConnectCallback(this);
  boolean connected = false;
  com.b.a.a.a.j client;
  com.b.a.a.a.c_2 disconnectListener = new DisconnectCallback(this);
  Handler handler = new Handler();
  com.b.a.a.a.a_2 pendingCallback = null;
  com.b.a.a.a.e receivedSayListener = new ReceivedSayListener(this);
  Runnable reconnectRunnable = new ReconnectTask(this);

  public static SocketManager getInstance()
  {
    if (instance == null)
      instance = new SocketManager();
    return instance;
  }

  private boolean isReady()
  {
    return (this.connected) && (isConnected());
  }

  // Logging hook; intentionally does nothing.
  void log(String paramString)
  {
  }

  public void login2(com.b.a.a.a.a_2 paramA)
  {
    log("login(listener)!");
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
        localJSONObject1.put("access_token", UserAccount.accessToken);
        localJSONObject1.put("device", localJSONObject2);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      JSONArray localJSONArray = new JSONArray();
      localJSONArray.put(localJSONObject1);
      this.client.b("login", localJSONArray, paramA);
    }
    else
    {
      connect();
    }
  }

  public boolean isConnected()
  {
    return (this.client != null) && (this.client.b());
  }

  public void loadHistory(int paramInt, JsonArrayCallback paramJsonArrayCallback)
  {
    JSONArray localJSONArray = new JSONArray();
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("min_message_id", 0);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    localJSONArray.put(localJSONObject);
    if (isReady())
    {
      log("history");
      this.client.b("history", localJSONArray, paramJsonArrayCallback.listener);
    }
    else
    {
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
      this.client.b("mark-read", localJSONArray, paramJsonArrayCallback.listener);
    }
    else
    {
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
      this.client.b("say", localJSONArray, paramJsonArrayCallback.listener);
    }
    else
    {
      loginDefault();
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
      com.b.a.a.a.j.a("http://chat.example:443", this.connectCallback, new Handler());
    }
  }

  public void disconnect()
  {
    if (isConnected())
    {
      log("disconnect!");
      this.client.c();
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
        localJSONObject1.put("access_token", UserAccount.accessToken);
        localJSONObject1.put("device", localJSONObject2);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      JSONArray localJSONArray = new JSONArray();
      localJSONArray.put(localJSONObject1);
      this.client.b("login", localJSONArray, new LoginListener(this));
    }
    else
    {
      connect();
    }
  }

  public void sendConnectBroadcast()
  {
    if (this.context != null)
    {
      Intent localIntent = new Intent("com.sysato.kankan.intent.action.connet_socket");
      this.context.sendBroadcast(localIntent);
    }
  }

  public void sendDisconnectBroadcast()
  {
    if (this.context != null)
    {
      Intent localIntent = new Intent("com.sysato.kankan.intent.action.disconnet_socket");
      this.context.sendBroadcast(localIntent);
    }
  }
}
