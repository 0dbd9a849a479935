// Stand-in for PolyScope's Program tab controls. There is no Program tab here: no user program is loaded, so play
// and step only log; stop stops a program on the controller unless it is the Move tab's own "inkognito" script.
package com.ur.polyscope.viewfacade.program;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.util.logging.Log;

import javax.inject.Inject;

public class ProgramUiControlImpl implements ProgramUiControl
{
  private final ControllerInterface controllerInterface;

  @Inject
  public ProgramUiControlImpl(ControllerInterface controllerInterface)
  {
    this.controllerInterface = controllerInterface;
  }

  @Override
  public void playProgram()
  {
    Log.warning("Play: no program is loaded");
  }

  @Override
  public void stepProgram()
  {
    Log.warning("Step: no program is loaded");
  }

  @Override
  public void stopProgram()
  {
    RobotState state = RobotState.getLatestRobotState();
    if (state.programRunning && !"inkognito".equals(state.getCurrentProgramName()))
    {
      controllerInterface.runScript("stop program\n");
    }
  }
}
