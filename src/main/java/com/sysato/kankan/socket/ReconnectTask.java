/*
 * Runnable posted on the manager's handler after a failed connect or a disconnect; it calls
 * connect again.
 */
package com.sysato.kankan.socket;

class ReconnectTask
  implements Runnable
{
  final SocketManager manager;

  ReconnectTask(SocketManager paramSocketManager)
  {
    this.manager = paramSocketManager;
  }

  @Override
  public void run()
  {
    this.manager.log("reConnect!");
    this.manager.connect();
  }
}
