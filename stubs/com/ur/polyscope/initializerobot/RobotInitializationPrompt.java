// Stand-in for PolyScope's robot initialization flow: there is no Initialize screen here, so when the arm is not
// running the user gets a non-modal message telling them to start it (one dialog at a time; a log line when headless).
package com.ur.polyscope.initializerobot;

import com.ur.monitor.RobotState;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.RobotMode;

import java.awt.GraphicsEnvironment;

import javax.inject.Singleton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@Singleton
public class RobotInitializationPrompt implements RobotInitializationService
{
  static final String MESSAGE = "The robot arm is not running. Power it on and release the brakes to move it.";

  private JDialog dialog;

  public RobotInitializationPrompt()
  {
  }

  @Override
  public boolean isRobotRunning()
  {
    return RobotState.getLatestRobotState().robotMode == RobotMode.RUNNING;
  }

  @Override
  public void initializeRobot()
  {
    initializeRobot(true);
  }

  // Both forms only prompt when the arm is not running: this stand-in has nothing to do for a running arm.
  @Override
  public void initializeRobot(boolean onlyIfNeeded)
  {
    if (isRobotRunning())
    {
      return;
    }
    if (GraphicsEnvironment.isHeadless())
    {
      Log.warning(MESSAGE);
      return;
    }
    SwingUtilities.invokeLater(() ->
    {
      if (dialog == null || !dialog.isVisible())
      {
        dialog = new JOptionPane(MESSAGE, JOptionPane.INFORMATION_MESSAGE).createDialog(null, "Initialize robot");
        dialog.setModal(false);
        dialog.setVisible(true);
      }
    });
  }
}
