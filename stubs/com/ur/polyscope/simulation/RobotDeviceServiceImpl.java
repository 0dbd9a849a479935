// Stand-in for PolyScope's robot device service: keeps the screens that veto the simulated robot.
package com.ur.polyscope.simulation;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RobotDeviceServiceImpl implements RobotDeviceService
{
  private final Set<Class<?>> vetoes = new CopyOnWriteArraySet<>();

  public RobotDeviceServiceImpl()
  {
  }

  @Override
  public void removeSimulatedDeviceVeto(Class<?> screen)
  {
    vetoes.remove(screen);
  }
}
