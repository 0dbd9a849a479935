/*
 * Mutable holder passed between pose editor cards. It holds the current and target joint
 * positions, the target tool pose, the joggable feature, the TCP, and the kind of edit made last.
 * Every field starts as null, except the edit type, which starts as NONE.
 */
package com.ur.move.poseeditor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.tcp.TCP;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

public class PoseRequest {

    /**
     * Records which kind of input changed the request most recently.
     */
    public enum LastEditType {
        NONE, TOOL_POSE_COORDINATE, JOINT_POSITION, POSE_EDIT
    }

    private LastEditType lastEditType = LastEditType.NONE;

    /**
     * All these fields stay null until their setters are called.
     */
    private Pose6d targetToolPose = null;
    private JointPositionVector currentJointPosition = null;
    private JointPositionVector targetJointPosition = null;
    private ViewableGeomFeature joggableGeomFeature = null;
    private TCP tcp = null;

    public LastEditType getLastEditType() {
        return lastEditType;
    }

    public JointPositionVector getCurrentJointPosition() {
        return currentJointPosition;
    }

    public JointPositionVector getTargetJointPosition() {
        return targetJointPosition;
    }

    public Pose6d getTargetToolPose() {
        return targetToolPose;
    }

    public ViewableGeomFeature getJoggableGeomFeature() {
        return joggableGeomFeature;
    }

    public void setLastEditType(LastEditType lastEditType) {
        this.lastEditType = lastEditType;
    }

    public void setCurrentJointPosition(JointPositionVector jointPosition) {
        this.currentJointPosition = jointPosition;
    }

    public void setToolPose(Pose6d toolPose) {
        // Writes the field returned by getTargetToolPose.
        this.targetToolPose = toolPose;
    }

    public void setJoggableGeomFeature(ViewableGeomFeature joggableGeomFeature) {
        this.joggableGeomFeature = joggableGeomFeature;
    }

    public TCP getTcp() {
        return tcp;
    }

    public void setTcp(TCP tcp) {
        this.tcp = tcp;
    }

    /**
     * Writes the field returned by getTargetJointPosition.
     */
    public void setTargetJointPostion(JointPositionVector targetJointPosition) {
        this.targetJointPosition = targetJointPosition;
    }
}
