// Stand-in for PolyScope's 3D view factory: builds the plain Swing stand-in canvas.
package com.ur.polyscope.visualizer;

public class DefaultRobotCanvas3DFactory implements RobotCanvas3DFactory
{
  public DefaultRobotCanvas3DFactory()
  {
  }

  @Override
  public RobotCanvas3D buildMetalRobot()
  {
    return new RobotCanvas3D();
  }
}
