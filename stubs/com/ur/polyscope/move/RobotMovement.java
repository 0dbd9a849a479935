// Stand-in for PolyScope's com.ur.polyscope.move.RobotMovement: the service that carries out move requests.
package com.ur.polyscope.move;

public interface RobotMovement
{
  void moveTo(MoveRequest request);
}
