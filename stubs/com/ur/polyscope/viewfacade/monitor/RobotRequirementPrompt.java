// Stand-in for PolyScope's requirement prompt: shows a non-modal message for a failed robot requirement (one dialog
// at a time; a log line when headless) and remembers the last failure.
package com.ur.polyscope.viewfacade.monitor;

import com.ur.util.logging.Log;

import java.awt.GraphicsEnvironment;

import javax.inject.Singleton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@Singleton
public class RobotRequirementPrompt implements FailedRequirementListener
{
  static final String MESSAGE = "The robot is not initialized. Power it on and release the brakes before moving it.";

  private volatile AbstractRobotRequirement lastFailed;
  private JDialog dialog;

  public RobotRequirementPrompt()
  {
  }

  @Override
  public void requirementFailed(AbstractRobotRequirement requirement)
  {
    lastFailed = requirement;
    if (GraphicsEnvironment.isHeadless())
    {
      Log.warning(MESSAGE + " (" + requirement.getClass().getSimpleName() + ")");
      return;
    }
    SwingUtilities.invokeLater(() ->
    {
      if (dialog == null || !dialog.isVisible())
      {
        dialog = new JOptionPane(MESSAGE, JOptionPane.WARNING_MESSAGE).createDialog(null, "Robot not ready");
        dialog.setModal(false);
        dialog.setVisible(true);
      }
    });
  }

  public AbstractRobotRequirement getLastFailed()
  {
    return lastFailed;
  }
}
