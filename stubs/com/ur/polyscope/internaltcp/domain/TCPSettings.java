// Stand-in for PolyScope's com.ur.polyscope.internaltcp.domain.TCPSettings: the installation's TCP component
// (the active TCP and whether the tool payload has been set).
package com.ur.polyscope.internaltcp.domain;

import com.ur.polyscope.tcp.TCP;

public class TCPSettings
{
  private volatile TCP activeTCP;
  private volatile boolean toolPayloadSet;

  public TCPSettings(TCP activeTCP, boolean toolPayloadSet)
  {
    this.activeTCP = activeTCP;
    this.toolPayloadSet = toolPayloadSet;
  }

  public TCP getActiveTCP()
  {
    return activeTCP;
  }

  public void setActiveTCP(TCP activeTCP)
  {
    this.activeTCP = activeTCP;
  }

  public boolean isToolPayloadSet()
  {
    return toolPayloadSet;
  }

  public void setToolPayloadSet(boolean toolPayloadSet)
  {
    this.toolPayloadSet = toolPayloadSet;
  }
}
