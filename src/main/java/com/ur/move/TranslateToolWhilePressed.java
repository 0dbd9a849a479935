/*
 * Maps the six translation directions of TCPDirection to signed unit vectors along X, Y or Z. The
 * shared tool-jogging base class uses that vector as the translation speed while a control is
 * held.
 */
package com.ur.move;

import com.ur.polyscope.controllerinterface.ControllerInterface;

import javax.vecmath.Vector3d;

public class TranslateToolWhilePressed extends AbstractToolWhilePressed
{

  TranslateToolWhilePressed(MoveTabRobotModel robotModel, TCPDirection direction, ControllerInterface controllerInterface)
  {
    super(robotModel, direction, controllerInterface);
  }

  /**
   * UP and DOWN give plus and minus Z, and FORWARD and BACKWARD give plus and minus X. RIGHT gives
   * +Y and LEFT gives -Y. Any rotation direction leaves the vector unchanged and returns false.
   */
  @Override
  protected boolean applyDirectionToTranslation(Vector3d translationSpeed)
  {
    if(direction.equals(TCPDirection.UP))
    {
      translationSpeed.set(0,0,1);
    }
    else if(direction.equals(TCPDirection.DOWN))
    {
      translationSpeed.set(0,0,-1);
    }
    else if(direction.equals(TCPDirection.LEFT))
    {
      translationSpeed.set(0,-1,0);
    }
    else if(direction.equals(TCPDirection.RIGHT))
    {
      translationSpeed.set(0,1,0);
    }
    else if(direction.equals(TCPDirection.FORWARD))
    {
      translationSpeed.set(1,0,0);
    }
    else if(direction.equals(TCPDirection.BACKWARD))
    {
      translationSpeed.set(-1,0,0);
    }
    else
    {
      return false;
    }
    return true;  
  }
}
