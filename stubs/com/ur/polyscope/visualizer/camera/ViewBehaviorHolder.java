// Stand-in for PolyScope's com.ur.polyscope.visualizer.camera.ViewBehaviorHolder: holds the current ViewBehavior.
package com.ur.polyscope.visualizer.camera;

public interface ViewBehaviorHolder
{
  ViewBehavior getViewBehavior();

  void setViewBehavior(ViewBehavior behavior);
}
