package com.sysato.kankan.socket;

class DisconnectCallback
  implements com.b.a.a.a.c_2
{
  final SocketManager manager;

  DisconnectCallback(SocketManager paramSocketManager)
  {
    this.manager = paramSocketManager;
  }

  @Override
  public void a(Exception paramException)
  {
    this.manager.log("Disconnect");
    this.manager.sendDisconnectBroadcast();
    this.manager.handler.postDelayed(this.manager.reconnectRunnable, 1000L);
  }
}
