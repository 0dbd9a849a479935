/*
 * Turns mouse input on a teach button into freedrive commands. A press starts freedrive only if
 * the freedrive robot requirement passes and the button is enabled. A release or focus loss stops
 * freedrive whenever the button is enabled.
 */
package com.ur.move.internal;

import com.ur.polyscope.viewfacade.monitor.FreeDriveRobotRequirement;
import com.ur.swing.MouseAndFocusAdapter;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class TeachButtonMouseListener extends MouseAndFocusAdapter
{
  private final FreeDriveRobotRequirement freeDriveRobotRequirement;
  private final JButton teachButton;

  public TeachButtonMouseListener(FreeDriveRobotRequirement freeDriveRobotRequirement, JButton teachButton)
  {
    this.freeDriveRobotRequirement = freeDriveRobotRequirement;
    this.teachButton = teachButton;
  }

  public void onMousePressed(MouseEvent evt)
  {
    // The requirement check comes first, so its notification can run even when the button is
    // disabled.
    if (freeDriveRobotRequirement.checkAndNotify())
    {
      if (teachButton.isEnabled())
      {
        ControllerTeachButton.sendSetFreedriveMode(true);
      }
    }
  }

  public void onMouseReleasedOrFocusLost(MouseEvent evt)
  {
    doRelease();
  }

  private void doRelease()
  {
    // The requirement is not checked again on release, so freedrive is switched off whenever the
    // button is enabled; a disabled button sends nothing.
    if (teachButton.isEnabled())
    {
      ControllerTeachButton.sendSetFreedriveMode(false);
    }
  }
}
