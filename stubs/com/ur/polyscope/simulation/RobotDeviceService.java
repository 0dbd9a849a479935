// Stand-in for PolyScope's com.ur.polyscope.simulation.RobotDeviceService: which screens veto the simulated robot.
package com.ur.polyscope.simulation;

public interface RobotDeviceService
{
  void removeSimulatedDeviceVeto(Class<?> screen);
}
