// Stand-in for PolyScope's com.ur.polyscope.viewfacade.program.ProgramUiControl: the Program tab's play/step/stop.
package com.ur.polyscope.viewfacade.program;

public interface ProgramUiControl
{
  void playProgram();

  void stepProgram();

  void stopProgram();
}
