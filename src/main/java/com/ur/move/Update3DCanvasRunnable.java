/*
 * Refreshes the 3D view from the model. It clears the program visualization, redraws the joggable
 * feature's axes, and then shows or hides the shadow robot.
 */
package com.ur.move;

public final class Update3DCanvasRunnable implements Runnable
{
  private final MoveTabRobotView robot3D;
  private final MoveTabRobotModel robotModel;

  Update3DCanvasRunnable(MoveTabRobotModel robotModel, MoveTabRobotView robot3D)
  {
    this.robot3D = robot3D;
    this.robotModel = robotModel;
  }

  @Override
  public void run()
  {
    robot3D.getProgramVisualization().clearVisualization();
    robotModel.getJoggableGeomFeature().setProgramVisualization(robot3D.getProgramVisualization());
    robotModel.getJoggableGeomFeature().applyShowAxesChoice(robot3D.getProgramVisualization(), false, robotModel.isLongArrowsEnabled());

    // When the shadow is null, its joint angles are not set and the shadow robot is detached.
    // Otherwise its joint angles are applied before it is attached.
    if(robotModel.getShadow() != null)
    {
      robot3D.getRobotCanvas3D().setShadowRobotJointAngleVector(robotModel.getShadow());
    }
    robot3D.getRobotCanvas3D().setShadowRobotAttached(robotModel.getShadow() != null);
  }
}
