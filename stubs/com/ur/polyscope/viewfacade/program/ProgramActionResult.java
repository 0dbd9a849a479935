// Stand-in for PolyScope's com.ur.polyscope.viewfacade.program.ProgramActionResult: what the Program tab does when
// a program action needs the robot to move first.
package com.ur.polyscope.viewfacade.program;

import com.ur.swing.FlipManager;

public interface ProgramActionResult
{
  void requestToMoveTo(FlipManager flipManager);
}
