/*
 * Holds the move tab's shared state and sends jogging commands to the controller. The state is the
 * view behavior, move behavior, shadow joint vector, joggable feature, displayed TCP and two
 * flags; views, listeners and canvas runnables read and write it. jointRotate sends a joint speed
 * command through ControllerSocketSender and sets JOINT_MOVING. linearStop and jointStop send a
 * stop whose deceleration is scaled by the latest robot state's speed fraction, then set
 * NO_MOVING. The model also hands out the running and powered-on requirement objects and can stop
 * the running program before a move.
 */
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.tcp.TCP;
import com.ur.polyscope.viewfacade.monitor.PoweredOnRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.polyscope.visualizer.camera.ViewBehaviorHolder;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.util.logging.Log;

import javax.inject.Inject;

public class MoveTabRobotModel implements ViewBehaviorHolder {
    
    private final RunningRobotRequirement runningRobotRequirement;
    private final JointConfigurationSettings configuration;
    private final ProgramUiControl programUiControl;
    
    private ViewBehavior viewBehavior = ViewBehavior.NONE;
    private MoveBehavior moveBehavior = MoveBehavior.NO_MOVING;
    private boolean joggableFeatureWithTransitionEnabled = false;
    private JointPositionVector shadow;
    private ViewableGeomFeature joggableGeomFeature;
    private TCP displayedTCP;
    private PoweredOnRobotRequirement poweredOnRobotRequirement;
    private boolean longArrows = false;
    
    /**
     * Passed as the last argument of every sendSpeedJoint call made here.
     */
    private static final double MIN_TIME = 100;
    
    @Inject
    public MoveTabRobotModel(RunningRobotRequirement runningRobotRequirement,
                             PoweredOnRobotRequirement poweredOnRobotRequirement,                            JointConfigurationSettings configuration,
                             ProgramUiControl programUiControl) {

        this.runningRobotRequirement = runningRobotRequirement;
        this.poweredOnRobotRequirement = poweredOnRobotRequirement;
        this.configuration = configuration;
        this.programUiControl = programUiControl;
    }
    
    /**
     * Scans the whole array and keeps the largest value, e.g. {1.0, 3.0, 2.0} gives 3.0. A null or
     * empty array is logged and gives 0.0.
     */
    private static double getMaxValue(double[] testValues) {
        double maxVal;
        if ( testValues == null || testValues.length == 0) {
            Log.error("Array argument was either null or empty, returning 0.0");
            return 0.0;
        }
        else  {
            maxVal = testValues[0];
            for (double v : testValues) {
                if (v > maxVal) {
                    maxVal = v;
                }
            }
            return maxVal;
        }
    } 
    
    public ViewBehavior getViewBehavior() {
        return viewBehavior;
    }
    
    public void setViewBehavior(ViewBehavior viewBehavior) {
        this.viewBehavior = viewBehavior;
    }
  
    public MoveBehavior getMoveBehavior() {
        return moveBehavior;
    }
    
    public void setMoveBehavior(MoveBehavior moveBehavior) {
        this.moveBehavior = moveBehavior;
    }
    
    public boolean isJoggableFeatureWithTransitionEnabled() {
        return joggableFeatureWithTransitionEnabled;
    }
    public void setJoggableFeatureWithTransitionEnabled(boolean joggableFeatureWithTransitionEnabled) {
        this.joggableFeatureWithTransitionEnabled = joggableFeatureWithTransitionEnabled;
    }
    
    public boolean isLongArrowsEnabled() {
        return longArrows;
    }
    public void setLongArrowsEnabled(boolean longArrowsEnabled) {
        this.longArrows = longArrowsEnabled;
    }
    
    public JointPositionVector getShadow() {
        return shadow;
    }
    public void setShadow(JointPositionVector shadow) {
        this.shadow = shadow;
    }

    
    public ViewableGeomFeature getJoggableGeomFeature() {
        return joggableGeomFeature;
    }
    public void setJoggableGeomFeature(ViewableGeomFeature joggableGeomFeature) {
        this.joggableGeomFeature = joggableGeomFeature;
    }
    
    public TCP getDisplayedTCP() {
        return displayedTCP;
    }
    public void setDisplayedTCP(TCP displayedTCP) {
        this.displayedTCP = displayedTCP;
    }
    
    
    /**
     * The speed is 20% scaled by this joint's max speed relative to the fastest joint, so only the
     * fastest joints get 0.20. For example, with max speeds {3.14, 3.14, 3.14, 6.28, 6.28, 6.28}
     * and joint 0, s = 0.2*3.14/6.28 = 0.1, and dir -1 sends -0.1. joint must index the max speed
     * array and the six-entry vector below.
     */
    public void jointRotate(int joint, int dir) {
        //speed fraction of 20%
        double s = 0.20 *(configuration.getJointMaxSpeed()[joint]/getMaxValue(configuration.getJointMaxSpeed()));

        // One entry per joint. All entries but the chosen one stay zero, so only that joint is
        // commanded to move.
        double[] jointSpeed = {0, 0, 0, 0, 0, 0};
        jointSpeed[joint] = s*dir;
        
        try {
            ControllerSocketSender.sendSpeedJoint(jointSpeed, 1.5, MIN_TIME);
        } 
        catch (Exception e) {
            Log.error("MoveTab.jointRotate() Error: ", e);
        };
        // This is set even when sending failed, because the exception is caught and only logged.
        moveBehavior = MoveBehavior.JOINT_MOVING;
    }
    
    public void linearStop() {
        
        try {
            // The deceleration is 1.5 divided by speedFraction squared. A fraction of 0.5 gives
            // 1.5/0.25 = 6.0. A fraction of zero uses 5.0 instead, giving 0.3.
            ControllerSocketSender.sendStopLinear(1.5/ensureNotZeroSquare(RobotState.getLatestRobotState().speedFraction, 5.0));
        } 
        catch (Exception e) {
            Log.error("MoveTab.linearStop() Error: ", e);
        };

        moveBehavior = MoveBehavior.NO_MOVING;
    }
    
    /**
     * Returns speedFraction squared, or defaultValue as given (not squared) when the fraction is
     * exactly zero, so callers never divide by zero.
     */
    private double ensureNotZeroSquare(double speedFraction, double defaultValue) {
        if(speedFraction == 0)
            return defaultValue;
        
        return Math.pow(speedFraction, 2);
    }
    
    /**
     * With a zero speed fraction the default 180.0 is used, giving 1.5/180 ≈ 0.0083. A fraction of
     * 0.5 gives 6.0, the same as linearStop.
     */
    public void jointStop() {
        
        try {
            // Divide the deceleration by speedFraction^2.
            ControllerSocketSender.sendStopJoint(1.5/ensureNotZeroSquare(RobotState.getLatestRobotState().speedFraction, 180.0));
        } 
        catch (Exception e) {
            Log.error("MoveTab.jointStop() Error: ", e);
        };

        moveBehavior = MoveBehavior.NO_MOVING;
    }

    public RunningRobotRequirement runningRobotRequirement() {
        return runningRobotRequirement;
    }

    public PoweredOnRobotRequirement poweredOnRobotRequirement() {
        return poweredOnRobotRequirement;
    }

    /**
     * This is package-private. It stops the running program through the injected ProgramUiControl.
     */
    void stopProgramBeforeMove() {
        programUiControl.stopProgram();
    }
}
