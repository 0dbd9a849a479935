// Stand-in for PolyScope's com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings: the arm's joint
// configuration, here a UR5 (CB3): limits +-2 pi rad, max speed pi rad/s, default joint move a = 1.4, v = 1.05.
package com.ur.polyscope.robot.configuration.joint;

import com.ur.monitor.model.JointType;

public class JointConfigurationSettings
{
  private static final double LIMIT = 2 * Math.PI;

  private final double[] minLimit = {-LIMIT, -LIMIT, -LIMIT, -LIMIT, -LIMIT, -LIMIT};
  private final double[] maxLimit = {LIMIT, LIMIT, LIMIT, LIMIT, LIMIT, LIMIT};
  private final double[] maxSpeed = {Math.PI, Math.PI, Math.PI, Math.PI, Math.PI, Math.PI};

  public JointConfigurationSettings()
  {
  }

  public double[] getJointMinLimit()
  {
    return minLimit.clone();
  }

  public double[] getJointMaxLimit()
  {
    return maxLimit.clone();
  }

  public double getMinimumJointLimit(JointType joint)
  {
    return minLimit[joint.getJointNumber()];
  }

  public double getMaximumJointLimit(JointType joint)
  {
    return maxLimit[joint.getJointNumber()];
  }

  // rad/s
  public double[] getJointMaxSpeed()
  {
    return maxSpeed.clone();
  }

  // rad/s^2
  public double getAJointDefault()
  {
    return 1.4;
  }

  // rad/s
  public double getVJointDefault()
  {
    return 1.05;
  }

  public boolean infiniteRevolutionsForWrist3()
  {
    return false;
  }
}
