// Stand-in for PolyScope's com.ur.swing.units.Units: display units (lengths in mm, angles in degrees).
package com.ur.swing.units;

public final class Units
{
  private static final UnitsText TEXT = new UnitsText()
  {
    public String unitDegrees()
    {
      return "\u00b0";
    }

    public String revolutions()
    {
      return " rev";
    }
  };

  private Units()
  {
  }

  public static UnitsText getText()
  {
    return TEXT;
  }

  public static double convert_to_m(double valueInDisplayUnit)
  {
    return valueInDisplayUnit / 1000.0;
  }
}
