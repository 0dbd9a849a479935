// Stand-in for PolyScope's com.ur.monitor.RobotStateListener: told about every new RobotState (via EventNotificationService).
package com.ur.monitor;

public interface RobotStateListener
{
  void updateRobotState(RobotState robotState);
}
