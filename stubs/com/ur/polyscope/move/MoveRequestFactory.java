// Stand-in for PolyScope's com.ur.polyscope.move.MoveRequestFactory: builds move requests.
package com.ur.polyscope.move;

import com.ur.polyscope.valueobjects.value.JointConfiguration;
import com.ur.polyscope.valueobjects.value.ToolPosition;

public interface MoveRequestFactory
{
  MoveRequest createMoveRequest(JointConfiguration joints, AutoMoveCallback callback);

  MoveRequest createMoveRequest(ToolPosition pose, AutoMoveCallback callback);
}
