// Stand-in for PolyScope's com.ur.polyscope.viewfacade.monitor.PoweredOnRobotRequirement: a controller is connected
// and the arm has power.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.monitor.RobotState;
import com.ur.view.constants.dev.RobotMode;

import java.util.EnumSet;
import java.util.Set;

import javax.inject.Inject;

public class PoweredOnRobotRequirement extends AbstractRobotRequirement
{
  private static final Set<RobotMode> NOT_POWERED = EnumSet.of(RobotMode.NO_CONTROLLER, RobotMode.DISCONNECTED,
      RobotMode.CONFIRM_SAFETY, RobotMode.BOOTING, RobotMode.POWER_OFF);

  @Inject
  public PoweredOnRobotRequirement(FailedRequirementListener listener)
  {
    super(listener);
  }

  @Override
  protected boolean isFulfilled()
  {
    RobotMode mode = RobotState.getLatestRobotState().robotMode;
    return mode != null && !NOT_POWERED.contains(mode);
  }
}
