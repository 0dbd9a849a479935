// Stand-in for PolyScope's com.ur.polyscope.visualizer.ProgramVisualization: the program's points and coordinate
// systems drawn on a 3D canvas (the renderer is not part of this stand-in; the visibility choices are kept).
package com.ur.polyscope.visualizer;

public class ProgramVisualization
{
  private final RobotCanvas3D canvas;
  private volatile boolean pointsVisible = true;
  private volatile boolean coordinateSystemsVisible = true;

  public ProgramVisualization(RobotCanvas3D canvas)
  {
    this.canvas = canvas;
  }

  public void clearVisualization()
  {
    canvas.getComponent().repaint();
  }

  public void setPointsVisibleState(boolean visible)
  {
    pointsVisible = visible;
  }

  public void setCoordinateSystemsVisibleState(boolean visible)
  {
    coordinateSystemsVisible = visible;
  }
}
