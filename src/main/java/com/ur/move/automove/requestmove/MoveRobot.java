/*
 * Turns a move request into a one-line robot script and sends it to the controller. A pose-only
 * request becomes a movel with a=0.1, v=0.1. Any other request becomes a movej with a=0.3, v=0.1,
 * built from the target joint configuration. Program-stop requests are passed through to the
 * program UI.
 */
package com.ur.move.automove.requestmove;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.move.MoveRequest;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;

import javax.inject.Inject;

class MoveRobot {
    private ControllerInterface controllerInterface;
    private ProgramUiControl programUiControl;

    @Inject
    public MoveRobot(ControllerInterface controllerInterface, ProgramUiControl programUiControl) {
        this.controllerInterface = controllerInterface;
        this.programUiControl = programUiControl;
    }

    public void moveRobotToTarget(MoveRequest moveRequest) {
        if(hasPoseOnly(moveRequest)) {
            // The pose values are copied into a Pose6d, whose string form becomes the script's
            // target argument.
            Pose6d targetPose = new Pose6d(moveRequest.getTargetPose().asArray());
            StringBuilder sb = new StringBuilder();
            sb.append("movel(");
            sb.append(targetPose.toString());
            sb.append(", a=0.1, v=0.1)");
            sb.append("\n");
            controllerInterface.runScript(sb.toString());
        } else {
            JointPositionVector targetJpv = new JointPositionVector(moveRequest.getTargetJointConfiguration().asArray());
            StringBuilder sb = new StringBuilder();
            sb.append("movej(");
            sb.append(targetJpv.toString());
            sb.append(", a=0.3, v=0.1)");
            sb.append("\n");
            controllerInterface.runScript(sb.toString());
        }
    }

    private boolean hasPoseOnly(MoveRequest moveRequest) {
        return (moveRequest.getTargetPose() != null && moveRequest.getTargetJointConfiguration() == null);
    }

    public void stopProgram() {
        programUiControl.stopProgram();
    }
}
