// Stand-in for PolyScope's com.ur.swing.help.HelpComponentWrapper: a screen area given by two components (one help id for both).
package com.ur.swing.help;

import javax.swing.JComponent;

public class HelpComponentWrapper
{
  private final JComponent first;
  private final JComponent second;

  public HelpComponentWrapper(JComponent first, JComponent second)
  {
    this.first = first;
    this.second = second;
  }

  JComponent getFirst()
  {
    return first;
  }

  JComponent getSecond()
  {
    return second;
  }
}
