// Stand-in for PolyScope's com.ur.polyscope.visualizer.j3dcomponent.J3DComponent: something drawn over a 3D canvas.
package com.ur.polyscope.visualizer.j3dcomponent;

import java.awt.Graphics2D;

public interface J3DComponent
{
  void render(Graphics2D g2d);
}
