/*
 * Robot requirement that is fulfilled whenever the latest robot state reports a mode other than
 * NO_CONTROLLER; the failure listener is only passed on to the base class.
 */
package com.ur.move.internal;

import com.ur.monitor.RobotState;
import com.ur.polyscope.viewfacade.monitor.AbstractRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.FailedRequirementListener;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;

public class ControllerRequirement extends AbstractRobotRequirement
{
  @Inject
  public ControllerRequirement(FailedRequirementListener failedRequirementListener)
  {
    super(failedRequirementListener);
  }

  protected boolean isFulfilled()
  {
    return RobotState.getLatestRobotState().robotMode != RobotMode.NO_CONTROLLER;
  }
}
