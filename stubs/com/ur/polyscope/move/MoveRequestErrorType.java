// Stand-in for PolyScope's com.ur.polyscope.move.MoveRequestErrorType: why a move request was refused.
package com.ur.polyscope.move;

public enum MoveRequestErrorType
{
  INVALID_JOINT_POSITIONS, UNREACHABLE_POSE
}
