// Stand-in for PolyScope's com.ur.view.constants.dev.SafetyMode: the safety mode reported by the controller.
package com.ur.view.constants.dev;

public enum SafetyMode
{
  NORMAL, REDUCED, PROTECTIVE_STOP, RECOVERY, SAFEGUARD_STOP, SYSTEM_EMERGENCY_STOP, ROBOT_EMERGENCY_STOP,
  VIOLATION, FAULT, TP_THREE_POSITION_ENABLING_STOP, UNDEFINED_SAFETY_MODE
}
