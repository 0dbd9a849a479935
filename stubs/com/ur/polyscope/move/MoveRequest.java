// Stand-in for PolyScope's com.ur.polyscope.move.MoveRequest: a request to move the robot to joints and/or a pose.
package com.ur.polyscope.move;

import com.ur.polyscope.valueobjects.value.JointConfiguration;
import com.ur.polyscope.valueobjects.value.ToolPosition;

public interface MoveRequest
{
  // null when the request is pose-only.
  JointConfiguration getTargetJointConfiguration();

  // null when the request is joint-only.
  ToolPosition getTargetPose();

  AutoMoveCallback getCallback();
}
