// Stand-in for PolyScope's com.ur.monitor.RobotState: a snapshot of the robot as last reported by the controller.
// The (simulated) controller publishes a new object per sample with setLatestRobotState().
package com.ur.monitor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

public class RobotState
{
  private static volatile RobotState latest = new RobotState();

  public boolean real;
  public boolean programRunning;
  public boolean securityStopped;
  public boolean reducedModeActive;
  public boolean freedriveIOPressed;
  public boolean hasReceivedPositionData;
  public JointPositionVector jointPosition = new JointPositionVector();
  public JointPositionVector targetJointPosition = new JointPositionVector();
  // TCP pose in the base frame.
  public Pose6d tool = new Pose6d();
  // Active TCP offset (flange to TCP).
  public Pose6d tcpOffset = new Pose6d();
  public RobotMode robotMode = RobotMode.NO_CONTROLLER;
  public SafetyMode masterSafetyState = SafetyMode.NORMAL;
  public double speedFraction = 1.0;
  public String currentProgramName = "";

  public static RobotState getLatestRobotState()
  {
    return latest;
  }

  public static void setLatestRobotState(RobotState state)
  {
    if (state == null)
    {
      throw new IllegalArgumentException("state must not be null");
    }
    latest = state;
  }

  public String getCurrentProgramName()
  {
    return currentProgramName;
  }

  // Deep copy: the joint vectors and poses are copied too.
  @Override
  public RobotState clone()
  {
    RobotState copy = new RobotState();
    copy.real = real;
    copy.programRunning = programRunning;
    copy.securityStopped = securityStopped;
    copy.reducedModeActive = reducedModeActive;
    copy.freedriveIOPressed = freedriveIOPressed;
    copy.hasReceivedPositionData = hasReceivedPositionData;
    copy.jointPosition = jointPosition == null ? null : new JointPositionVector(jointPosition);
    copy.targetJointPosition = targetJointPosition == null ? null : new JointPositionVector(targetJointPosition);
    copy.tool = tool == null ? null : new Pose6d(tool);
    copy.tcpOffset = tcpOffset == null ? null : new Pose6d(tcpOffset);
    copy.robotMode = robotMode;
    copy.masterSafetyState = masterSafetyState;
    copy.speedFraction = speedFraction;
    copy.currentProgramName = currentProgramName;
    return copy;
  }
}
