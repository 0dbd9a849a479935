/*
 * Strategy for placing a viewable feature from a feature-to-base pose and joint angles, and for
 * deep-cloning such a feature.
 */
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

public interface UpdateGeomPoseStrategy {
  void setPosition(ViewableGeomFeature selectionPlane, Pose6d featureToBasePose, JointPositionVector jointAngleVector);
  ViewableGeomFeature deepClonePlane(ViewableGeomFeature selectionPlane);
}
