// Stand-in for PolyScope's com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService: watches the robot states and
// tells SafetyModeListeners (registered with EventNotificationService) when the master safety mode changes.
// Create it once; it registers itself for robot states.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;

import javax.inject.Singleton;

@Singleton
public class SafetyModeChangeService implements RobotStateListener
{
  public interface SafetyModeListener
  {
    void safetyModeChanged(SafetyMode oldMode, SafetyMode newMode);
  }

  private SafetyMode lastMode;

  public SafetyModeChangeService()
  {
    lastMode = RobotState.getLatestRobotState().masterSafetyState;
    EventNotificationService.register(this, RobotStateListener.class, this);
  }

  @Override
  public void updateRobotState(RobotState robotState)
  {
    SafetyMode oldMode;
    SafetyMode newMode = robotState.masterSafetyState;
    synchronized (this)
    {
      oldMode = lastMode;
      if (oldMode == newMode)
      {
        return;
      }
      lastMode = newMode;
    }
    EventNotificationService.notify(SafetyModeListener.class, l -> l.safetyModeChanged(oldMode, newMode));
  }
}
