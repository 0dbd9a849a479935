// Stand-in for PolyScope's com.ur.swing.RotatedIcon: shows another icon rotated (UP = 90 degrees counter-clockwise).
package com.ur.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class RotatedIcon implements Icon
{
  public enum Rotate
  {
    UP
  }

  private final Icon icon;

  public RotatedIcon(Icon icon, Rotate rotate)
  {
    this.icon = icon;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    Graphics2D g2 = (Graphics2D) g.create();
    try
    {
      g2.translate(x, y + icon.getIconWidth());
      g2.rotate(-Math.PI / 2);
      icon.paintIcon(c, g2, 0, 0);
    }
    finally
    {
      g2.dispose();
    }
  }

  public int getIconWidth()
  {
    return icon.getIconHeight();
  }

  public int getIconHeight()
  {
    return icon.getIconWidth();
  }
}
