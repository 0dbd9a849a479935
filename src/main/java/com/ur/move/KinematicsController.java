package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.automove.AutoMoveTab;

/**
 * The controller's kinematics, as the move requests ask them
 */
public class KinematicsController {

    public Pose6d getTCPPose(JointPositionVector jointPositions) {
        return ControllerSocketSender.getTCPPose(jointPositions);
    }

    public JointPositionVector getInverseKinematics(Pose6d pose, JointPositionVector qNear) {
        return ControllerSocketSender.getInverseKinematics(pose, qNear);
    }

    /**
     * True when a linear move from the current joints ends in the joints computed for the target
     */
    public boolean canBeReachByMoveL(Pose6d target, JointPositionVector current, JointPositionVector qTargetComputed) {
        JointPositionVector qMoveL = ControllerSocketSender.getInverseKinematicsMoveL(target, current);
        return qMoveL != null && qMoveL.epsilonEquals(qTargetComputed, AutoMoveTab.AUTO_MOVE_EPSILON);
    }
}
