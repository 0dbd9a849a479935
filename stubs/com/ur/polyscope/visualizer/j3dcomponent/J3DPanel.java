// Stand-in for PolyScope's com.ur.polyscope.visualizer.j3dcomponent.J3DPanel: a group of components drawn over a 3D
// canvas; render() draws the children that are J3DComponents.
package com.ur.polyscope.visualizer.j3dcomponent;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class J3DPanel extends JComponent implements J3DComponent
{
  public J3DPanel()
  {
  }

  @Override
  public void render(Graphics2D g2d)
  {
    for (Component each : getComponents())
    {
      if (each instanceof J3DComponent && each.isVisible())
      {
        ((J3DComponent) each).render(g2d);
      }
    }
  }
}
