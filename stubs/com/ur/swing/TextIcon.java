// Stand-in for PolyScope's com.ur.swing.TextIcon: paints a (possibly HTML) text as an icon, in the component's font.
package com.ur.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class TextIcon implements Icon
{
  private final JLabel renderer;

  public TextIcon(JComponent component, String text)
  {
    renderer = new JLabel(text);
    renderer.setFont(component.getFont());
    renderer.setForeground(component.getForeground());
    renderer.setSize(renderer.getPreferredSize());
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    Dimension size = renderer.getPreferredSize();
    renderer.setSize(size);
    Graphics g2 = g.create(x, y, size.width, size.height);
    try
    {
      renderer.paint(g2);
    }
    finally
    {
      g2.dispose();
    }
  }

  public int getIconWidth()
  {
    return renderer.getPreferredSize().width;
  }

  public int getIconHeight()
  {
    return renderer.getPreferredSize().height;
  }
}
