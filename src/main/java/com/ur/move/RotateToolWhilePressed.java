/*
 * Maps the six rotation directions of TCPDirection to signed unit axis vectors. The shared
 * tool-jogging base class uses that vector as the rotation speed while a control is held.
 */
package com.ur.move;

import com.ur.polyscope.controllerinterface.ControllerInterface;

import javax.vecmath.Vector3d;

public class RotateToolWhilePressed extends AbstractToolWhilePressed
{

  RotateToolWhilePressed(MoveTabRobotModel robotModel, TCPDirection direction, ControllerInterface controllerInterface)
  {
    super(robotModel, direction, controllerInterface);
  }

  /**
   * Sets a unit vector about X, Y or Z, signed by the direction, and returns true. Any translation
   * direction, such as UP, leaves the vector untouched and returns false.
   */
  @Override
  protected boolean applyDirectionToRotation(Vector3d rotationSpeed)
  {
    if(direction.equals(TCPDirection.RZPLUS))
    {
      rotationSpeed.set(0,0,1);
    }
    else if(direction.equals(TCPDirection.RZMINUS))
    {
      rotationSpeed.set(0,0,-1);
    }
    else if(direction.equals(TCPDirection.RXPLUS))
    {
      rotationSpeed.set(1,0,0);
    }
    else if(direction.equals(TCPDirection.RXMINUS))
    {
      rotationSpeed.set(-1,0,0);
    }
    else if(direction.equals(TCPDirection.RYPLUS))
    {
      rotationSpeed.set(0,1,0);
    }
    else if(direction.equals(TCPDirection.RYMINUS))
    {
      rotationSpeed.set(0,-1,0);
    }
    else
    {
      return false;
    }
    return true;
  }
}
