// Stand-in for PolyScope's com.ur.polyscope.move.legacy.MoveCallback: the legacy answer of the Move tab to a
// position request (OK with the robot's position, or Cancel).
package com.ur.polyscope.move.legacy;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

public interface MoveCallback
{
  void onOk(JointPositionVector joints, Pose6d pose);

  void onCancel();
}
