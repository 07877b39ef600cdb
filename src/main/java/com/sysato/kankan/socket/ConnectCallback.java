/*
 * Receives the result of SocketManager.connect: a failure schedules a retry, while a success wires
 * the client's listeners and then logs in.
 */
package com.sysato.kankan.socket;

class ConnectCallback
  implements com.koushikdutta.async.http.socketio.ConnectCallback
{
  final SocketManager manager;

  ConnectCallback(SocketManager paramSocketManager)
  {
    this.manager = paramSocketManager;
  }

  @Override
  public void onConnectCompleted(Exception paramException, com.koushikdutta.async.http.socketio.SocketIOClient paramJ)
  {
    if (paramException != null)
    {
      this.manager.log("connectCallback_fail!");
      // Retries after one second through ReconnectTask, which calls connect again.
      this.manager.handler.postDelayed(this.manager.reconnectRunnable, 1000L);
      return;
    }
    this.manager.log("connected!");
    paramJ.setDisconnectCallback(this.manager.disconnectListener);
    paramJ.on("received-say", this.manager.receivedSayListener);
    // Stored before logging in because login2 and loginDefault test isConnected through this field
    // and would otherwise start another connect.
    this.manager.client = paramJ;
    if (this.manager.pendingCallback == null)
    {
      this.manager.loginDefault();
      return;
    }
    // Replays a queued history or mark-read request, then clears it.
    this.manager.login2(this.manager.pendingCallback);
    this.manager.pendingCallback = null;
  }
}
