// Stand-in for PolyScope's com.ur.lang.EqualsUtil: null-safe equality helpers.
package com.ur.lang;

import java.util.Objects;

public class EqualsUtil
{
  private EqualsUtil()
  {
  }

  public static boolean equals(Object a, Object b)
  {
    return Objects.equals(a, b);
  }

  public static boolean equalsOneOf(Object value, Object... candidates)
  {
    for (Object candidate : candidates)
    {
      if (Objects.equals(value, candidate))
      {
        return true;
      }
    }
    return false;
  }
}
