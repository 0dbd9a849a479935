// Stand-in for PolyScope's com.ur.monitor.model.Arm: one monitor sample of the arm (immutable).
package com.ur.monitor.model;

import java.util.List;

public class Arm
{
  private final boolean realRobot;
  private final JointPositionVector actualJointsPosition;
  private final Tool tool;
  private final List<Joint> joints;

  public Arm(boolean realRobot, JointPositionVector actualJointsPosition, Tool tool, List<Joint> joints)
  {
    this.realRobot = realRobot;
    this.actualJointsPosition = new JointPositionVector(actualJointsPosition);
    this.tool = tool;
    this.joints = List.copyOf(joints);
  }

  public boolean isRealRobot()
  {
    return realRobot;
  }

  // A copy of the measured joint angles.
  public JointPositionVector getActualJointsPosition()
  {
    return new JointPositionVector(actualJointsPosition);
  }

  public Tool getTool()
  {
    return tool;
  }

  // Unmodifiable, BASE..WRIST3.
  public List<Joint> getJoints()
  {
    return joints;
  }
}
