// Stand-in for PolyScope's com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement: the arm is running
// (powered on, brakes released).
package com.ur.polyscope.viewfacade.monitor;

import com.ur.monitor.RobotState;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;

public class RunningRobotRequirement extends AbstractRobotRequirement
{
  @Inject
  public RunningRobotRequirement(FailedRequirementListener listener)
  {
    super(listener);
  }

  @Override
  protected boolean isFulfilled()
  {
    return RobotState.getLatestRobotState().robotMode == RobotMode.RUNNING;
  }
}
