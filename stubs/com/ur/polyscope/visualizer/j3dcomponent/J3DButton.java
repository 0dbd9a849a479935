// Stand-in for PolyScope's com.ur.polyscope.visualizer.j3dcomponent.J3DButton: an image button drawn over a 3D
// canvas at its location (greyed out when disabled).
package com.ur.polyscope.visualizer.j3dcomponent;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Draws its image at its own bounds, 40% opaque when disabled, then restores the graphics
 * composite.
 */
public class J3DButton extends JComponent implements J3DComponent
{
  private final Image image;

  public J3DButton(String text, Image image, int width, int height)
  {
    this.image = image;
    setToolTipText(text);
    setSize(width, height);
    setPreferredSize(new Dimension(width, height));
  }

  @Override
  public void render(Graphics2D g2d)
  {
    if (!isVisible())
    {
      return;
    }
    Composite old = g2d.getComposite();
    if (!isEnabled())
    {
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
    }
    g2d.drawImage(image, getX(), getY(), getWidth(), getHeight(), null);
    g2d.setComposite(old);
  }
}
