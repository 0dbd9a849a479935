// Stand-in for PolyScope's com.ur.polyscope.viewfacade.monitor.FreeDriveRobotRequirement: freedrive needs the arm
// running.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.monitor.RobotState;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;

public class FreeDriveRobotRequirement extends AbstractRobotRequirement
{
  @Inject
  public FreeDriveRobotRequirement(FailedRequirementListener listener)
  {
    super(listener);
  }

  @Override
  protected boolean isFulfilled()
  {
    return RobotState.getLatestRobotState().robotMode == RobotMode.RUNNING;
  }
}
