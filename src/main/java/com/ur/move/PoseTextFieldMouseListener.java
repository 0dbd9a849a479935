/*
 * Starts a pose request when its text field is pressed, using the model's joggable feature and
 * displayed TCP.
 */
package com.ur.move;

import com.ur.move.poseeditor.PoseRequester;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class PoseTextFieldMouseListener extends MouseAdapter{
    
    private final PoseRequester poseRequester;
    private final JTextField field;
    private final MoveTabRobotModel robotModel;

    PoseTextFieldMouseListener(PoseRequester poseRequester, JTextField field, MoveTabRobotModel robotModel) {
        this.field = field;
        this.poseRequester = poseRequester;
        this.robotModel = robotModel;
    }
    
    @Override 
    public void mousePressed(MouseEvent evt) {
        // The request starts only if the requester's call stack depth is 0 or 1 and the field is
        // enabled; any other press is ignored.
        if(poseRequester.getCallStackDepth() < 2 && field.isEnabled())
            poseRequester.startPoseRequest(robotModel.getJoggableGeomFeature(), robotModel.getDisplayedTCP());
        else
            return;
    }
    
}
