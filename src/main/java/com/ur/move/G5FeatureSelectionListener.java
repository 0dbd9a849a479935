/*
 * Handles selection changes in a feature chooser. It makes the newly selected feature the robot
 * model's joggable feature, queues a canvas update for it, tells the SelectedFeatureListeners and
 * refreshes the move tool panel. The feature that was current before is detached from the program
 * visualization if it is a tool view.
 */
package com.ur.move;

import com.ur.move.viewfacade.MoveCameraView;
import com.ur.polyscope.visualizer.ProgramVisualization;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.IToolView;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class G5FeatureSelectionListener implements ItemListener {
  private final G5MoveToolPanel moveToolPanel;
  private final MoveTabRobotModel robotModel;
  private final RobotCanvas3D robotCanvas3D;
  private ProgramVisualization programVisualization;

  public G5FeatureSelectionListener(G5MoveToolPanel moveToolPanel, MoveTabRobotModel robotModel, RobotCanvas3D robotCanvas3D, ProgramVisualization programVisualization) {
    this.moveToolPanel = moveToolPanel;
    this.robotModel = robotModel;
    this.robotCanvas3D = robotCanvas3D;
    this.programVisualization = programVisualization;
  }

  @Override public void itemStateChanged(ItemEvent event) {
    // Deselection events are ignored, so each change of selection is handled once, for the newly
    // selected item.
    if (event.getStateChange() == ItemEvent.SELECTED) {
      ViewableGeomFeature newJoggableGeomFeature = (ViewableGeomFeature) event.getItem();
      // Selecting the feature that is already current, compared by identity, does nothing.
      if (robotModel.getJoggableGeomFeature() != newJoggableGeomFeature) {
        ViewableGeomFeature joggableGeomFeature = robotModel.getJoggableGeomFeature();
        if (joggableGeomFeature instanceof IToolView) {
          joggableGeomFeature.removeGeomFeatureChangedListener(programVisualization);
        }
        robotModel.setJoggableGeomFeature(newJoggableGeomFeature);
        robotModel.setJoggableFeatureWithTransitionEnabled(true);

        // Axes are shown for every feature except a MoveCameraView.
        boolean showAxes = !(newJoggableGeomFeature instanceof MoveCameraView);

        boolean isJoggableFeatureWithTransitionEnabled = true;
        UpdateFeatureRunnable runnable = new UpdateFeatureRunnable(isJoggableFeatureWithTransitionEnabled, showAxes, newJoggableGeomFeature, robotCanvas3D, programVisualization, true);
        // The update is queued on the canvas rather than run on the event thread, with the
        // transition flag set to true.
        robotCanvas3D.addQueue(runnable);

        // Listeners are called after the model already holds the new feature.
        notifyFeatureSelected((GeomFeature)event.getItem());

        moveToolPanel.update();
      }
    }
  }

  private void notifyFeatureSelected(final GeomFeature selectedFeature) {
    EventNotificationService.notify(SelectedFeatureListener.class, new NotificationStrategy<SelectedFeatureListener>(){
      @Override public void notify(SelectedFeatureListener selectedFeatureListener) {
        selectedFeatureListener.featureSelected(selectedFeature);
      }});
  }
}
