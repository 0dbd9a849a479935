// Stand-in for PolyScope's com.ur.polyscope.viewfacade.monitor.AbstractRobotRequirement: a condition on the robot
// that an action needs; checkAndNotify() reports a failure to the listener.
package com.ur.polyscope.viewfacade.monitor;

public abstract class AbstractRobotRequirement
{
  private final FailedRequirementListener listener;

  protected AbstractRobotRequirement(FailedRequirementListener listener)
  {
    this.listener = listener;
  }

  public boolean checkAndNotify()
  {
    boolean fulfilled = isFulfilled();
    if (!fulfilled && listener != null)
    {
      listener.requirementFailed(this);
    }
    return fulfilled;
  }

  protected abstract boolean isFulfilled();
}
