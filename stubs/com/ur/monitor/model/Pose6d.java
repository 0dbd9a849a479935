// Stand-in for PolyScope's com.ur.monitor.model.Pose6d: position (m) + rotation vector (rad); toString() is a URScript pose.
package com.ur.monitor.model;

import java.util.Arrays;

import javax.vecmath.Vector3d;

public class Pose6d
{
  private final Vector3d pos = new Vector3d();
  private final Vector3d rot = new Vector3d();

  public Pose6d()
  {
  }

  public Pose6d(Pose6d other)
  {
    set(other);
  }

  public Pose6d(double x, double y, double z, double rx, double ry, double rz)
  {
    pos.set(x, y, z);
    rot.set(rx, ry, rz);
  }

  public Pose6d(double[] values)
  {
    this(values[0], values[1], values[2], values[3], values[4], values[5]);
  }

  // The live position vector: changing it changes this pose.
  public Vector3d getPos()
  {
    return pos;
  }

  // The live rotation vector: changing it changes this pose.
  public Vector3d getRot()
  {
    return rot;
  }

  public void set(Pose6d other)
  {
    pos.set(other.pos);
    rot.set(other.rot);
  }

  public void setRot(Vector3d rotation)
  {
    rot.set(rotation);
  }

  public double getX()
  {
    return pos.x;
  }

  public double getY()
  {
    return pos.y;
  }

  public double getZ()
  {
    return pos.z;
  }

  public double getRX()
  {
    return rot.x;
  }

  public double getRY()
  {
    return rot.y;
  }

  public double getRZ()
  {
    return rot.z;
  }

  public double[] toArray()
  {
    return new double[] {pos.x, pos.y, pos.z, rot.x, rot.y, rot.z};
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    return o instanceof Pose6d && Arrays.equals(toArray(), ((Pose6d) o).toArray());
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(toArray());
  }

  // "p[x, y, z, rx, ry, rz]"
  @Override
  public String toString()
  {
    return "p[" + pos.x + ", " + pos.y + ", " + pos.z + ", " + rot.x + ", " + rot.y + ", " + rot.z + "]";
  }
}
