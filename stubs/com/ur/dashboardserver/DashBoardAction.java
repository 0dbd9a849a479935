// Stand-in for PolyScope's com.ur.dashboardserver.DashBoardAction: a text command of the dashboard server.
package com.ur.dashboardserver;

public interface DashBoardAction
{
  boolean canHandleMessage(String line);

  // Performs the command and returns the reply text.
  String execute(String line);
}
