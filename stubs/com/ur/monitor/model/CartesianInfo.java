// Stand-in for PolyScope's Cartesian part of a monitor sample (placeholder name): the TCP pose in the base frame (immutable).
package com.ur.monitor.model;

public class CartesianInfo
{
  private final Pose6d tool;

  public CartesianInfo(Pose6d tool)
  {
    this.tool = new Pose6d(tool);
  }

  // A copy of the TCP pose in the base frame.
  public Pose6d getTool()
  {
    return new Pose6d(tool);
  }
}
