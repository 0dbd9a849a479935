// Stand-in for PolyScope's joint range provider: no safety joint limits are configured, so every range is the joint
// configuration's limits, the same in normal and reduced mode.
package com.ur.polyscope.robot.configuration.joint;

import com.ur.monitor.model.JointType;

import javax.inject.Inject;

public class JointPositionRangeProviderImpl implements JointPositionRangeProvider
{
  private final JointConfigurationSettings settings;

  @Inject
  public JointPositionRangeProviderImpl(JointConfigurationSettings settings)
  {
    this.settings = settings;
  }

  @Override
  public boolean hasRestrictions()
  {
    return false;
  }

  @Override
  public boolean isRestricted(JointType joint, boolean reducedMode)
  {
    return joint != JointType.WRIST3 || !settings.infiniteRevolutionsForWrist3();
  }

  @Override
  public boolean withPositionLimits(JointType joint)
  {
    return isRestricted(joint, false);
  }

  @Override
  public double getMinimumPosition(JointType joint, boolean reducedMode)
  {
    return settings.getMinimumJointLimit(joint);
  }

  @Override
  public double getMaximumPosition(JointType joint, boolean reducedMode)
  {
    return settings.getMaximumJointLimit(joint);
  }

  @Override
  public double getMinimumCombinedPosition(JointType joint)
  {
    return settings.getMinimumJointLimit(joint);
  }

  @Override
  public double getMaximumCombinedPosition(JointType joint)
  {
    return settings.getMaximumJointLimit(joint);
  }

  @Override
  public boolean isJointInsideRange(JointType joint, double position)
  {
    return position >= getMinimumCombinedPosition(joint) && position <= getMaximumCombinedPosition(joint);
  }
}
