// Stand-in for PolyScope's com.ur.polyscope.valueobjects.Angle: an angle value object with its unit.
package com.ur.polyscope.valueobjects;

public final class Angle
{
  public enum Unit
  {
    RADIANS, DEGREES
  }

  private final double radians;

  private Angle(double radians)
  {
    this.radians = radians;
  }

  public static Angle from(double value, Unit unit)
  {
    return new Angle(unit == Unit.DEGREES ? Math.toRadians(value) : value);
  }

  public double getAs(Unit unit)
  {
    return unit == Unit.DEGREES ? Math.toDegrees(radians) : radians;
  }

  @Override
  public String toString()
  {
    return radians + " rad";
  }
}
