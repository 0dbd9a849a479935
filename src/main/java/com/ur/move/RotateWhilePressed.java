/*
 * Jogs one joint while a control is held. perform checks the running-robot requirement, stops any
 * program and then rotates the joint; stop halts joint motion.
 */
package com.ur.move;

import com.ur.swing.WhilePressed;

public class RotateWhilePressed implements WhilePressed
{
  private final MoveTabRobotModel robotModel;

  private final int joint;
  private final int direction;
  
  RotateWhilePressed(MoveTabRobotModel robotModel, int joint, int direction)
  {
    this.robotModel = robotModel;
    this.joint = joint;
    this.direction = direction;
  }
  
  @Override 
  public void perform()
  {
    // Returns early when the requirement check fails, so no program is stopped and the joint does
    // not move.
    if (!robotModel.runningRobotRequirement().checkAndNotify())
      return;

    robotModel.stopProgramBeforeMove();

    robotModel.jointRotate(joint, direction);
  }
  
  @Override
  public void stop()
  {
    robotModel.jointStop();
  }
}
