// Stand-in for PolyScope's com.ur.view.constants.dev.JointType: the six joints by controller id (0 = base .. 5 = wrist 3).
package com.ur.view.constants.dev;

public enum JointType
{
  BASE(0), SHOULDER(1), ELBOW(2), WRIST1(3), WRIST2(4), WRIST3(5);

  private final int id;

  JointType(int id)
  {
    this.id = id;
  }

  public static JointType byId(int id)
  {
    for (JointType type : values())
    {
      if (type.id == id)
      {
        return type;
      }
    }
    throw new IllegalArgumentException("No joint with id " + id);
  }
}
