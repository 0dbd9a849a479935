// Stand-in for PolyScope's com.ur.lang.PrimitiveUtils: parsing of typed-in numbers.
package com.ur.lang;

public class PrimitiveUtils
{
  private PrimitiveUtils()
  {
  }

  // Throws NumberFormatException for null or text that is not a number.
  public static double parseDouble(String text)
  {
    if (text == null)
    {
      throw new NumberFormatException("null");
    }
    return Double.parseDouble(text.trim());
  }

  public static double parseDouble(String text, double defaultValue)
  {
    try
    {
      return parseDouble(text);
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }
}
