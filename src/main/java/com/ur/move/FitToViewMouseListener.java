/*
 * Resets the view of the robot model's current joggable feature on each mouse click, logging and
 * swallowing any exception so the click has no other effect.
 */
package com.ur.move;

import com.ur.util.logging.Log;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class FitToViewMouseListener extends MouseAdapter {
  private final MoveTabRobotModel robotModel;

  FitToViewMouseListener(MoveTabRobotModel robotModel) {
    this.robotModel = robotModel;
  }

  @Override public void mouseClicked(MouseEvent evt) {
    try {
      robotModel.getJoggableGeomFeature().resetView();
    } catch (Exception e) {
      Log.error("MoveTab.fitToViewLabelMouseClicked() Error: ", e);
    }
  }
}
