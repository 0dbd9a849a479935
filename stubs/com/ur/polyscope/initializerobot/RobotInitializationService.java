// Stand-in for PolyScope's com.ur.polyscope.initializerobot.RobotInitializationService: leads the user to power on
// and start the robot arm.
package com.ur.polyscope.initializerobot;

public interface RobotInitializationService
{
  boolean isRobotRunning();

  void initializeRobot();

  void initializeRobot(boolean onlyIfNeeded);
}
