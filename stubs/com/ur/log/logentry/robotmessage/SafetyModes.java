// Stand-in for PolyScope's com.ur.log.logentry.robotmessage.SafetyModes: classifies safety modes.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.dev.SafetyMode;

public class SafetyModes
{
  private SafetyModes()
  {
  }

  // True for the modes in which the controller has stopped the arm.
  public static boolean isSafetyStop(SafetyMode mode)
  {
    if (mode == null)
    {
      return false;
    }
    switch (mode)
    {
      case PROTECTIVE_STOP:
      case SAFEGUARD_STOP:
      case SYSTEM_EMERGENCY_STOP:
      case ROBOT_EMERGENCY_STOP:
      case VIOLATION:
      case FAULT:
      case TP_THREE_POSITION_ENABLING_STOP:
        return true;
      default:
        return false;
    }
  }
}
