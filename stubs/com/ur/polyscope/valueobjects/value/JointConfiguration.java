// Stand-in for PolyScope's com.ur.polyscope.valueobjects.value.JointConfiguration: six joint angles (rad).
package com.ur.polyscope.valueobjects.value;

import java.util.Arrays;

public final class JointConfiguration
{
  private final double[] joints;

  public JointConfiguration(double[] joints)
  {
    if (joints.length != 6)
    {
      throw new IllegalArgumentException("A joint configuration has 6 values, got " + joints.length);
    }
    this.joints = joints.clone();
  }

  public double[] asArray()
  {
    return joints.clone();
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof JointConfiguration && Arrays.equals(joints, ((JointConfiguration) o).joints);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(joints);
  }

  @Override
  public String toString()
  {
    return Arrays.toString(joints);
  }
}
