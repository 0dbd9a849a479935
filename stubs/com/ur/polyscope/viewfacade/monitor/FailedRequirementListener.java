// Stand-in for PolyScope's com.ur.polyscope.viewfacade.monitor.FailedRequirementListener: told (to prompt the user)
// when a robot requirement is not fulfilled.
package com.ur.polyscope.viewfacade.monitor;

public interface FailedRequirementListener
{
  void requirementFailed(AbstractRobotRequirement requirement);
}
