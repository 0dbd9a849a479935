// Stand-in for PolyScope's com.ur.polyscope.visualizer.RobotCanvas3DFactory: builds 3D robot views.
package com.ur.polyscope.visualizer;

public interface RobotCanvas3DFactory
{
  RobotCanvas3D buildMetalRobot();
}
