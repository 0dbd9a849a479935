// Stand-in for PolyScope's com.ur.lang.StringUtils: small string helpers.
package com.ur.lang;

public class StringUtils
{
  private static final String DOTS = "...";

  private StringUtils()
  {
  }

  // text cut to at most maxLength characters, ending in "..." when cut; "" for null.
  public static String safeLimitedSizeStringWithDots(int maxLength, String text)
  {
    if (text == null)
    {
      return "";
    }
    if (text.length() <= maxLength)
    {
      return text;
    }
    if (maxLength <= DOTS.length())
    {
      return text.substring(0, Math.max(0, maxLength));
    }
    return text.substring(0, maxLength - DOTS.length()) + DOTS;
  }

  public static boolean equalsAny(String text, String... candidates)
  {
    for (String candidate : candidates)
    {
      if (text == null ? candidate == null : text.equals(candidate))
      {
        return true;
      }
    }
    return false;
  }

  public static boolean isNullOrEmpty(String text)
  {
    return text == null || text.isEmpty();
  }

  public static boolean isNullOrOnlyWhitespace(String text)
  {
    return text == null || text.trim().isEmpty();
  }
}
