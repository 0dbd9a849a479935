// Stand-in for PolyScope's com.ur.polyscope.valueobjects.value.ToolPosition: x, y, z (m) and rotation vector (rad).
package com.ur.polyscope.valueobjects.value;

import java.util.Arrays;

public final class ToolPosition
{
  private final double[] values;

  public ToolPosition(double[] values)
  {
    if (values.length != 6)
    {
      throw new IllegalArgumentException("A tool position has 6 values, got " + values.length);
    }
    this.values = values.clone();
  }

  public double[] asArray()
  {
    return values.clone();
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof ToolPosition && Arrays.equals(values, ((ToolPosition) o).values);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(values);
  }

  @Override
  public String toString()
  {
    return "p" + Arrays.toString(values);
  }
}
