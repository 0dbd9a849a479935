// Stand-in for PolyScope's com.ur.monitor.model.Joint: one joint of a monitor sample (immutable).
package com.ur.monitor.model;

public class Joint
{
  private final JointType jointType;
  private final double targetPosition;

  public Joint(JointType jointType, double targetPosition)
  {
    this.jointType = jointType;
    this.targetPosition = targetPosition;
  }

  public JointType getJointType()
  {
    return jointType;
  }

  // Target angle (rad) the controller is driving this joint to.
  public double getTargetPosition()
  {
    return targetPosition;
  }
}
