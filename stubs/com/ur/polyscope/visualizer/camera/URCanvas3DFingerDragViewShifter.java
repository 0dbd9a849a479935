// Stand-in for PolyScope's com.ur.polyscope.visualizer.camera.URCanvas3DFingerDragViewShifter: drag-to-pan on a 3D
// canvas. The stand-in canvas has no 3D camera to pan, so nothing is attached.
package com.ur.polyscope.visualizer.camera;

import com.ur.polyscope.visualizer.RobotCanvas3D;

public class URCanvas3DFingerDragViewShifter
{
  public URCanvas3DFingerDragViewShifter(RobotCanvas3D canvas)
  {
  }
}
