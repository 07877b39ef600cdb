package com.sysato.kankan.socket;

class ConnectCallback
  implements com.b.a.a.a.b_2
{
  final SocketManager manager;

  ConnectCallback(SocketManager paramSocketManager)
  {
    this.manager = paramSocketManager;
  }

  @Override
  public void a(Exception paramException, com.b.a.a.a.j paramJ)
  {
    if (paramException != null)
    {
      this.manager.log("connectCallback_fail!");
      this.manager.handler.postDelayed(this.manager.reconnectRunnable, 1000L);
      return;
    }
    this.manager.log("connected!");
    paramJ.a(this.manager.disconnectListener);
    paramJ.a("received-say", this.manager.receivedSayListener);
    this.manager.client = paramJ;
    if (this.manager.pendingCallback == null)
    {
      this.manager.loginDefault();
      return;
    }
    this.manager.login2(this.manager.pendingCallback);
  }
}
