// Stand-in for PolyScope's View feature: the frame of the 3D view's camera, seen from the front of the robot
// (X to the right, Y up, Z toward the viewer), so that jogging in it follows the screen.
package com.ur.polyscope.visualizer.viewfacade;

import com.ur.monitor.model.Pose6d;
import com.ur.move.viewfacade.MoveCameraView;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

public class ViewGeomFeature extends ViewableGeomFeature implements MoveCameraView
{
  public ViewGeomFeature()
  {
    super("View", new Pose6d(0, 0, 0, Math.PI / 2, 0, 0));
  }
}
