// Stand-in for PolyScope's Program tab controls. There is no Program tab here: no user program is loaded, so play
// and step only log and keep a record of the requests; stop stops a program on the controller unless it is the Move tab's
// own "inkognito" script.
package com.ur.polyscope.viewfacade.program;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.util.logging.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

public class ProgramUiControlImpl implements ProgramUiControl
{
  private final ControllerInterface controllerInterface;
  private final List<String> requests = new CopyOnWriteArrayList<>();

  @Inject
  public ProgramUiControlImpl(ControllerInterface controllerInterface)
  {
    this.controllerInterface = controllerInterface;
  }

  @Override
  public void playProgram()
  {
    requests.add("play");
    Log.warning("Play: no program is loaded");
  }

  @Override
  public void stepProgram()
  {
    requests.add("step");
    Log.warning("Step: no program is loaded");
  }

  /** The "play" and "step" requests so far, oldest first. */
  public List<String> getRequests()
  {
    return requests;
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
