// Stand-in for PolyScope's com.ur.monitor.model.JointType: the six joints, numbered 0 (base) .. 5 (wrist 3).
package com.ur.monitor.model;

public enum JointType
{
  BASE, SHOULDER, ELBOW, WRIST1, WRIST2, WRIST3;

  public int getJointNumber()
  {
    return ordinal();
  }

  public static JointType fromJointNumber(int number)
  {
    if (number < 0 || number >= values().length)
    {
      throw new IllegalArgumentException("No joint number " + number);
    }
    return values()[number];
  }
}
