// Stand-in for PolyScope's com.ur.polyscope.visualizer.camera.ZoomRenderer: the zoom controls of the 3D view. The
// Java3D overlay drawing is not part of this stand-in; it is a Swing panel with "+" / "-" buttons that zoom while
// held (the stand-in canvas shows Swing J3DComponents as components).
package com.ur.polyscope.visualizer.camera;

import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ZoomRenderer extends JPanel implements J3DComponent
{
  public ZoomRenderer(Component canvas, ViewBehaviorHolder holder)
  {
    setOpaque(false);
    add(button("+", "zoomIn", holder, ViewBehavior.ZOOMING_IN));
    add(button("-", "zoomOut", holder, ViewBehavior.ZOOMING_OUT));
  }

  private static JButton button(String text, String name, ViewBehaviorHolder holder, ViewBehavior behavior)
  {
    JButton button = new JButton(text);
    button.setName(name + ".ZoomRenderer");
    button.addMouseListener(new ZoomMouseListener(holder, behavior));
    return button;
  }

  @Override
  public void render(Graphics2D g2d)
  {
    // drawn by Swing
  }
}
