// Stand-in for PolyScope's com.ur.swing.resources.ImageResource: approve/cancel icons (drawn in code: green tick, red cross).
package com.ur.swing.resources;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ImageResource
{
  private static final int SIZE = 32;
  private static final ImageIcon APPROVE = draw(new Color(0, 150, 60), new int[] { 6, 13, 26 }, new int[] { 17, 24, 8 });
  private static final ImageIcon CANCEL = draw(new Color(200, 30, 30), null, null);

  private ImageResource()
  {
  }

  public static Icon approve()
  {
    return APPROVE;
  }

  public static Icon cancel()
  {
    return CANCEL;
  }

  private static ImageIcon draw(Color color, int[] xs, int[] ys)
  {
    BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(color);
    g.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    if (xs != null)
    {
      g.drawPolyline(xs, ys, xs.length);
    }
    else
    {
      g.drawLine(8, 8, SIZE - 8, SIZE - 8);
      g.drawLine(SIZE - 8, 8, 8, SIZE - 8);
    }
    g.dispose();
    return new ImageIcon(image);
  }
}
