/*
 * Checks whether an upcoming target, given as joint positions or as a Transform3D pose, permits
 * the transition to auto-move.
 */
package com.ur.move.automove;

import com.ur.monitor.model.JointPositionVector;

import javax.media.j3d.Transform3D;

public interface AutoMoveHelper
{
   boolean isReadyToTransitionToAutoMove(JointPositionVector upcomingSolution);

   boolean isReadyToTransitionToAutoMove(Transform3D upcomingSolution);
}
