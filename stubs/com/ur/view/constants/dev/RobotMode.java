// Stand-in for PolyScope's com.ur.view.constants.dev.RobotMode: the robot (arm) mode reported by the controller.
package com.ur.view.constants.dev;

public enum RobotMode
{
  NO_CONTROLLER, DISCONNECTED, CONFIRM_SAFETY, BOOTING, POWER_OFF, POWER_ON, IDLE, BACKDRIVE, RUNNING
}
