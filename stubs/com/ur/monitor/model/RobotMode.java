// Stand-in for PolyScope's com.ur.monitor.model.RobotMode: monitor sample of the robot/safety mode (immutable value).
package com.ur.monitor.model;

import com.ur.view.constants.dev.SafetyMode;

import java.util.Objects;

public class RobotMode
{
  private final com.ur.view.constants.dev.RobotMode robotMode;
  private final SafetyMode safetyMode;
  private final boolean real;
  private final boolean programRunning;
  private final boolean securityStopped;

  public RobotMode(com.ur.view.constants.dev.RobotMode robotMode, SafetyMode safetyMode, boolean real,
                   boolean programRunning, boolean securityStopped)
  {
    this.robotMode = robotMode;
    this.safetyMode = safetyMode;
    this.real = real;
    this.programRunning = programRunning;
    this.securityStopped = securityStopped;
  }

  public com.ur.view.constants.dev.RobotMode getRobotMode()
  {
    return robotMode;
  }

  public SafetyMode getSafetyMode()
  {
    return safetyMode;
  }

  public boolean isReal()
  {
    return real;
  }

  public boolean isProgramRunning()
  {
    return programRunning;
  }

  public boolean isSecurityStopped()
  {
    return securityStopped;
  }

  // Value equality, so Recipe.distinctUntilChanged() drops repeated samples.
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof RobotMode))
    {
      return false;
    }
    RobotMode other = (RobotMode) o;
    return robotMode == other.robotMode && safetyMode == other.safetyMode && real == other.real
      && programRunning == other.programRunning && securityStopped == other.securityStopped;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(robotMode, safetyMode, real, programRunning, securityStopped);
  }
}
