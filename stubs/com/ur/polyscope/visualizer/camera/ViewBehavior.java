// Stand-in for PolyScope's com.ur.polyscope.visualizer.camera.ViewBehavior: how the 3D view camera is moving.
package com.ur.polyscope.visualizer.camera;

public enum ViewBehavior
{
  NONE, ZOOMING_IN, ZOOMING_OUT, PANNING_LEFT, PANNING_RIGHT, PANNING_UP, PANNING_DOWN
}
