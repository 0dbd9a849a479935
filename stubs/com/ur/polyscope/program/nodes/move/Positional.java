// Stand-in for PolyScope's com.ur.polyscope.program.nodes.move.Positional: something that holds a robot position.
package com.ur.polyscope.program.nodes.move;

import com.ur.monitor.model.JointPositionVector;

public interface Positional
{
  boolean isUndefined();

  JointPositionVector getActualJointPositionVector();
}
