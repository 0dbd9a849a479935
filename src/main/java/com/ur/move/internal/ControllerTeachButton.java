/*
 * Keeps the controller's physical teach button enabled or disabled from a local switch and the
 * freedrive-mode privilege level. initTeachButton stores the controller interface and registers
 * listeners: robot-state updates and privilege level changes re-evaluate the state, and a
 * controller socket reconnect resends the current state. All state is static and shared.
 * updateTeachButton sends a script only when the computed state differs from the last one sent,
 * and disabling also sends a command that turns freedrive mode off.
 */
package com.ur.move.internal;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.move.freedrive.FreedriveModeAvailability;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerSocketListener;
import com.ur.polyscope.security.Privileges;
import com.ur.security.Privilege;
import com.ur.security.PrivilegeLevelChangeListener;
import com.ur.util.event.EventNotificationService;

public class ControllerTeachButton
{
  /**
   * Placeholder privilege at DENIED until initTeachButton fetches the real one from Privileges.
   */
  private static Privilege<FreedriveModeAvailability> freedriveModePrivilege = new Privilege.Null(FreedriveModeAvailability.DENIED);
  private static boolean physicalTeachButtonEnabled = true;
  /**
   * Last state sent to the controller, compared with each computed state so unchanged states send
   * no script.
   */
  private static boolean physicalTeachButtonCurrentlyEnabled = true;
  private static ControllerInterface controllerInterface;

  public static void initTeachButton(Privileges privileges, ControllerInterface controllerInterface)
  {
    ControllerTeachButton.controllerInterface = controllerInterface;
    EventNotificationService.register(null, RobotStateListener.class, new RobotStateListener()
    {
      public void updateRobotState(RobotState robotState)
      {
        updateTeachButton();
      }
    });

    EventNotificationService.register(null, ControllerSocketListener.class, new ControllerSocketListener()
    {
      public void socketEvent(boolean connected)
      {
        if (connected)
        {
          // The state is resent even when unchanged, because updateTeachButton would skip it.
          doUpdateTeachButton();
        }
      }
    });

    freedriveModePrivilege = privileges.getPrivilege(FreedriveModeAvailability.POINT);
    freedriveModePrivilege.addLevelChangeListener(new PrivilegeLevelChangeListener<FreedriveModeAvailability>()
    {
      @Override
      public void levelChanged(FreedriveModeAvailability oldLevel, FreedriveModeAvailability newLevel)
      {
        updateTeachButton();
      }
    });
  }

  public static void setControllerInterface(ControllerInterface controllerInterface)
  {
    ControllerTeachButton.controllerInterface = controllerInterface;
  }

  public static void forTestingSetFreedriveModePrivilege(Privilege<FreedriveModeAvailability> privilege)
  {
    ControllerTeachButton.freedriveModePrivilege = privilege;
  }

  public static void setPhysicalTeachButtonEnabled(boolean enable)
  {
    physicalTeachButtonEnabled = enable;
    updateTeachButton();
  }

  private static void updateTeachButton()
  {
    boolean newEnabled = physicalTeachButtonEnabled;
    // Example: with the local switch on and level ONLY_IN_REDUCED_MODE, the result is true only
    // while reducedModeActive; DENIED always gives false, and ALWAYS keeps the switch value.
    switch (freedriveModePrivilege.getLevel())
    {
      case DENIED:
        newEnabled = false;
        break;
      case ONLY_IN_REDUCED_MODE:
        if (!RobotState.getLatestRobotState().reducedModeActive)
        {
          newEnabled = false;
        }
        break;
      case ALWAYS:
        break;
    }
    //Only update the tec if the enabled state has changed
    if (newEnabled != physicalTeachButtonCurrentlyEnabled)
    {
      physicalTeachButtonCurrentlyEnabled = newEnabled;
      doUpdateTeachButton();
    }
  }

  private static void doUpdateTeachButton()
  {
    controllerInterface.runScript("set teach button enabled " + (physicalTeachButtonCurrentlyEnabled ? "True" : "False") + "\n");
    // Disabling the button also switches freedrive mode off, so the robot does not stay in
    // freedrive.
    if(!physicalTeachButtonCurrentlyEnabled)
    {
      sendSetFreedriveMode(false);
    }
  }

  public static void sendSetFreedriveMode(boolean enable)
  {
    controllerInterface.runScript("set freedrive mode " + (enable ? "True" : "False") + "\n");
  }
}
