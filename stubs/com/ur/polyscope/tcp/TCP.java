// Stand-in for PolyScope's com.ur.polyscope.tcp.TCP: a named tool centre point (offset from the tool flange).
package com.ur.polyscope.tcp;

import com.ur.polyscope.valueobjects.value.ToolPosition;

public class TCP
{
  private final String name;
  private final ToolPosition offset;

  public TCP(String name, ToolPosition offset)
  {
    this.name = name;
    this.offset = offset;
  }

  public String getDisplayName()
  {
    return name;
  }

  public ToolPosition getOffsetPose()
  {
    return offset;
  }

  @Override
  public String toString()
  {
    return name;
  }
}
