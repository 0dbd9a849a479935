// Stand-in for PolyScope's Tool feature: a feature whose frame is the TCP, following the robot's TCP pose.
package com.ur.polyscope.visualizer.viewfacade;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

public class ToolViewGeomFeature extends ViewableGeomFeature implements IToolView
{
  public ToolViewGeomFeature(String name)
  {
    super(name, new Pose6d());
  }

  @Override
  public void setTransformAccordingToRobotState(Pose6d tool)
  {
    if (tool != null)
    {
      setPose(tool);
    }
  }
}
