// Stand-in for PolyScope's com.ur.polyscope.valueobjects.converters.UnitsValueConverterFactory: converters that show
// lengths in mm and angles in degrees or radians. The text is a plain number ('.' decimals, no unit) because the
// Move tab parses the field text back with PrimitiveUtils.parseDouble.
package com.ur.polyscope.valueobjects.converters;

import com.ur.polyscope.valueobjects.Angle;
import com.ur.polyscope.valueobjects.Length;

import java.util.Locale;

public final class UnitsValueConverterFactory
{
  private UnitsValueConverterFactory()
  {
  }

  // mm with 2 decimals: the pose editor's smallest length step is 0.01 in the display unit.
  public static ValueConverter getLengthConverter()
  {
    return value -> format(value instanceof Length ? ((Length) value).getAs(Length.Unit.MM) : number(value), 2);
  }

  // Degrees with 3 decimals (joint steps start at 0.005 deg).
  public static ValueConverter getAngleConverter()
  {
    return getAngleConverter(false);
  }

  // radians = true: radians with 4 decimals (rotation vectors), else degrees with 3 decimals.
  public static ValueConverter getAngleConverter(boolean radians)
  {
    Angle.Unit unit = radians ? Angle.Unit.RADIANS : Angle.Unit.DEGREES;
    int decimals = radians ? 4 : 3;
    return value -> format(value instanceof Angle ? ((Angle) value).getAs(unit) : number(value), decimals);
  }

  private static double number(Object value)
  {
    return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
  }

  private static String format(double value, int decimals)
  {
    String text = String.format(Locale.ROOT, "%." + decimals + "f", value);
    return text.matches("-0\\.0*") ? text.substring(1) : text;
  }
}
