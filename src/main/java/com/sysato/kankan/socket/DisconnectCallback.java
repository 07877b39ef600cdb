/*
 * On any socket disconnect, tells receivers through a broadcast and schedules ReconnectTask one
 * second later on the manager's handler, so the client keeps reconnecting.
 */
package com.sysato.kankan.socket;

class DisconnectCallback
  implements com.koushikdutta.async.http.socketio.DisconnectCallback
{
  final SocketManager manager;

  DisconnectCallback(SocketManager paramSocketManager)
  {
    this.manager = paramSocketManager;
  }

  @Override
  public void onDisconnect(Exception paramException)
  {
    this.manager.log("Disconnect");
    this.manager.sendDisconnectBroadcast();
    this.manager.handler.postDelayed(this.manager.reconnectRunnable, 1000L);
  }
}
