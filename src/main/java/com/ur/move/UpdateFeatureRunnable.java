/*
 * Replaces the feature shown in the 3D canvas and redraws its axes. The constructors only capture
 * the inputs; all work happens in run. run removes the feature from the canvas and clears the
 * program visualization. It then sets axis visibility while change handling is suppressed and
 * links the feature to the visualization. Finally it draws the axes, sets the canvas transition
 * flag and registers the feature with the canvas again.
 */
package com.ur.move;

import com.ur.polyscope.visualizer.ProgramVisualization;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

public class UpdateFeatureRunnable implements Runnable {

  private boolean isJoggableFeatureWithTransitionEnabled;
  private boolean showAxes;
  private ViewableGeomFeature viewableGeomFeature;
  private RobotCanvas3D robotCanvas3D;
  private ProgramVisualization programVisualization;
  /**
   * Stays false when the five-argument constructor is used.
   */
  private boolean longArrows = false;

  UpdateFeatureRunnable(boolean isJoggableFeatureWithTransitionEnabled, boolean showAxes, ViewableGeomFeature viewableGeomFeature,
            RobotCanvas3D robotCanvas3D, ProgramVisualization programVisualization) {

    this.isJoggableFeatureWithTransitionEnabled = isJoggableFeatureWithTransitionEnabled;
    this.showAxes = showAxes;
    this.viewableGeomFeature = viewableGeomFeature;
    this.robotCanvas3D = robotCanvas3D;
    this.programVisualization = programVisualization;
  }

  UpdateFeatureRunnable(boolean isJoggableFeatureWithTransitionEnabled, boolean showAxes, ViewableGeomFeature viewableGeomFeature,
                        RobotCanvas3D robotCanvas3D, ProgramVisualization programVisualization, boolean longArrows) {

    this.isJoggableFeatureWithTransitionEnabled = isJoggableFeatureWithTransitionEnabled;
    this.showAxes = showAxes;
    this.viewableGeomFeature = viewableGeomFeature;
    this.robotCanvas3D = robotCanvas3D;
    this.programVisualization = programVisualization;
    this.longArrows = longArrows;
  }

  @Override
  public void run()
  {
    if(viewableGeomFeature != null)
    {
      robotCanvas3D.unsetViewableGeomFeature(viewableGeomFeature);
    }
    programVisualization.clearVisualization();
    // Saves the previous ignore flag while forcing it on, so setShowAxes runs with change handling
    // suppressed. The saved value is then restored rather than set to false, which keeps any
    // suppression that was already active. From here on the feature is used without a null check.
    boolean isIgnoreChanges = viewableGeomFeature.getAndSetIgnoreChanges(true);
    viewableGeomFeature.setShowAxes(showAxes);
    viewableGeomFeature.setIgnoreChanges(isIgnoreChanges);
    viewableGeomFeature.setProgramVisualization(programVisualization);
    viewableGeomFeature.applyShowAxesChoice(programVisualization, false, longArrows);
    robotCanvas3D.setTransitionEnabled(isJoggableFeatureWithTransitionEnabled);
    // The feature is unset at the start of run and registered again only here, after its axes,
    // visualization and the transition flag have been set.
    robotCanvas3D.setViewableGeomFeature(viewableGeomFeature);
  }
}
