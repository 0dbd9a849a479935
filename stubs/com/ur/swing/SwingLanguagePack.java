// Stand-in for PolyScope's com.ur.swing.SwingLanguagePack: the (English) texts of the Swing widgets.
package com.ur.swing;

import java.math.BigDecimal;

public final class SwingLanguagePack
{
  private static final SwingTextResource ENGLISH = new SwingTextResource()
  {
    public String notANumber()
    {
      return "Not a number";
    }

    public String valueOutOfRange(double min, String unit, double max)
    {
      String u = unit == null ? "" : unit;
      return "Value out of range: must be between " + format(min) + u + " and " + format(max) + u;
    }
  };

  private SwingLanguagePack()
  {
  }

  public static SwingTextResource getTextResource()
  {
    return ENGLISH;
  }

  private static String format(double value)
  {
    if (Double.isNaN(value) || Double.isInfinite(value))
      return String.valueOf(value);
    return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
  }
}
