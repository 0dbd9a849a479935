// Stand-in for PolyScope's com.ur.polyscope.valueobjects.Length: a length value object with its unit.
package com.ur.polyscope.valueobjects;

public final class Length
{
  public enum Unit
  {
    M(1.0), MM(0.001), INCH(0.0254);

    private final double metres;

    Unit(double metres)
    {
      this.metres = metres;
    }
  }

  private final double metres;

  private Length(double metres)
  {
    this.metres = metres;
  }

  public static Length from(double value, Unit unit)
  {
    return new Length(value * unit.metres);
  }

  public double getAs(Unit unit)
  {
    return metres / unit.metres;
  }

  @Override
  public String toString()
  {
    return metres + " m";
  }
}
