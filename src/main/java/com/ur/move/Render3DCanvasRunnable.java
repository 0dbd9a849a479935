/*
 * MoveTabRobotView.enter installs this as an always-run task on the canvas. Each run takes the
 * latest robot state. If it is the same object as the last run's, the run does nothing. Otherwise
 * it updates the robot's joint angles, the TCP and the joggable feature's transform. It then
 * shifts the view by one step according to the model's current view behavior.
 */
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.util.logging.Log;

public final class Render3DCanvasRunnable implements Runnable {

    private final MoveTabRobotView robot3D;
    private final MoveTabRobotModel robotModel;

    private RobotState lastRS = null;

    Render3DCanvasRunnable(MoveTabRobotModel robotModel, MoveTabRobotView robotView) {
    	this.robotModel = robotModel;
    	this.robot3D = robotView;
    }

    public void run() {
    	RobotState rs = RobotState.getLatestRobotState();

    	// Identity comparison, so an unchanged state object never re-renders.
    	if(rs == lastRS) { // no new robot state received, do not move 3D image
    		return;
    	}
    	
    	lastRS = rs;
    	
    	robot3D.getRobotCanvas3D().setJointAngleVector(rs.jointPosition);

        robot3D.getRobotCanvas3D().updateTCP(rs.tool);
        
        robotModel.getJoggableGeomFeature().setTransformAccordingToRobotState(rs.tool);
        
        // Each new robot state moves the view by one step while a behavior stays set. Zooming
        // moves the first axis by ±0.05, panning left or right the second by ±0.05, and panning up
        // or down the third by ±0.025. For example, three new states while ZOOMING_IN move the
        // first axis by -0.15 in total.
        switch(robotModel.getViewBehavior()) {
            case NONE:
                break;
            case ZOOMING_IN:
                robotModel.getJoggableGeomFeature().moveView(-0.05, 0, 0);
                break;
            case ZOOMING_OUT:
                robotModel.getJoggableGeomFeature().moveView(0.05, 0, 0);
                break;
            case PANNING_LEFT:
                    robotModel.getJoggableGeomFeature().moveView(0, -0.05, 0);
                break;
            case PANNING_RIGHT:
                robotModel.getJoggableGeomFeature().moveView(0, 0.05, 0);
                break;
            case PANNING_UP:
                    robotModel.getJoggableGeomFeature().moveView(0, 0, 0.025);
                break;
            case PANNING_DOWN:
                robotModel.getJoggableGeomFeature().moveView(0, 0, -0.025);
                break;
            default:
                Log.warning("Value of viewBehavior = "+robotModel.getViewBehavior()+" not supported");
        }
    }
}
