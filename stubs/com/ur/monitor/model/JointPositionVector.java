// Stand-in for PolyScope's com.ur.monitor.model.JointPositionVector: six joint angles (rad); toString() is a URScript list.
package com.ur.monitor.model;

import java.util.Arrays;

public class JointPositionVector
{
  private static final int JOINTS = 6;

  private final double[] q = new double[JOINTS];
  private boolean undefined;

  // Undefined until set() or setJoint() is called.
  public JointPositionVector()
  {
    undefined = true;
  }

  public JointPositionVector(JointPositionVector other)
  {
    set(other);
  }

  public JointPositionVector(double q0, double q1, double q2, double q3, double q4, double q5)
  {
    this(new double[] {q0, q1, q2, q3, q4, q5});
  }

  public JointPositionVector(double[] joints)
  {
    if (joints.length != JOINTS)
    {
      throw new IllegalArgumentException("Expected " + JOINTS + " joint values, got " + joints.length);
    }
    System.arraycopy(joints, 0, q, 0, JOINTS);
    undefined = false;
  }

  public boolean isUndefined()
  {
    return undefined;
  }

  public double getJoint(int index)
  {
    return q[index];
  }

  public double getJoint(JointType joint)
  {
    return q[joint.getJointNumber()];
  }

  public void setJoint(int index, double value)
  {
    q[index] = value;
    undefined = false;
  }

  public void setJoint(JointType joint, double value)
  {
    setJoint(joint.getJointNumber(), value);
  }

  public void set(JointPositionVector other)
  {
    System.arraycopy(other.q, 0, q, 0, JOINTS);
    undefined = other.undefined;
  }

  // A copy of the six values.
  public double[] getJoints()
  {
    return q.clone();
  }

  public boolean epsilonEquals(JointPositionVector other, double epsilon)
  {
    if (other == null)
    {
      return false;
    }
    for (int i = 0; i < JOINTS; i++)
    {
      if (!(Math.abs(q[i] - other.q[i]) <= epsilon))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public JointPositionVector clone()
  {
    return new JointPositionVector(this);
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (!(o instanceof JointPositionVector))
    {
      return false;
    }
    JointPositionVector other = (JointPositionVector) o;
    return undefined == other.undefined && Arrays.equals(q, other.q);
  }

  @Override
  public int hashCode()
  {
    return 31 * Arrays.hashCode(q) + (undefined ? 1 : 0);
  }

  // "[q0, q1, q2, q3, q4, q5]"
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("[");
    for (int i = 0; i < JOINTS; i++)
    {
      if (i > 0)
      {
        sb.append(", ");
      }
      sb.append(q[i]);
    }
    return sb.append(']').toString();
  }
}
