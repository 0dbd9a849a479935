// Stand-in for PolyScope's com.ur.swing.g5.G5LookAndFeel: G5 colours.
package com.ur.swing.g5;

import java.awt.Color;

public final class G5LookAndFeel
{
  public static final Color DEFAULT_BACKGROUND = Color.WHITE;
  public static final Color BETWEEN_CARD_COLOR = new Color(229, 231, 235);

  private G5LookAndFeel()
  {
  }
}
