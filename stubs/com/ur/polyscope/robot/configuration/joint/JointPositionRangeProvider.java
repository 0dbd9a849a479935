// Stand-in for PolyScope's com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider: the allowed joint
// positions (safety joint limits in normal / reduced mode; "combined" = the range used to validate input).
package com.ur.polyscope.robot.configuration.joint;

import com.ur.monitor.model.JointType;

public interface JointPositionRangeProvider
{
  // Whether safety joint-position limits narrower than the joint configuration are set.
  boolean hasRestrictions();

  // Whether the joint's range is bounded (shown in degrees) rather than unlimited (shown with revolutions).
  boolean isRestricted(JointType joint, boolean reducedMode);

  boolean withPositionLimits(JointType joint);

  double getMinimumPosition(JointType joint, boolean reducedMode);

  double getMaximumPosition(JointType joint, boolean reducedMode);

  double getMinimumCombinedPosition(JointType joint);

  double getMaximumCombinedPosition(JointType joint);

  boolean isJointInsideRange(JointType joint, double position);
}
