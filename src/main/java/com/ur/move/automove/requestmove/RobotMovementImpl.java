/*
 * Carries out a move request. When the robot is running, it stops the current program and then
 * either sends a direct move to a target the arm is already near, or hands the request to the
 * auto-move tab after validation. Pose targets go through inverse kinematics from a seed joint
 * configuration. They are then rewritten as pose-only or joint-only requests, depending on whether
 * a linear move reaches them. Failures go to the request's callback via the Swing event queue.
 */
package com.ur.move.automove.requestmove;

import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointPositionVector;
import com.ur.move.MoveRequestImpl;
import com.ur.move.automove.AlreadyAtPositionCallback;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.move.MoveRequest;
import com.ur.polyscope.move.MoveRequestErrorType;
import com.ur.polyscope.move.RobotMovement;
import com.ur.polyscope.valueobjects.value.JointConfiguration;
import com.ur.swing.FlipManager;
import com.ur.swing.FlipManagerProvider;
import com.ur.swing.SwingUtil;

import javax.inject.Inject;
import javax.inject.Provider;

public class RobotMovementImpl implements RobotMovement {
    private final ValidateMove movementValidation;
    private MoveRobot moveRobot;
    private final Provider<FlipManager> fmProvider;
    private final TextResource textResource;
    private final AlreadyAtPositionCallback alreadyAtPositionCallback;

    @Inject
    public RobotMovementImpl(ValidateMove movementValidation,
                             MoveRobot moveRobot,
                             FlipManagerProvider flipManagerProvider,
                             TextResource textResource,
                             AlreadyAtPositionCallback alreadyAtPositionCallback) {
        this.movementValidation = movementValidation;
        this.moveRobot = moveRobot;
        this.fmProvider = flipManagerProvider;
        this.textResource = textResource;
        this.alreadyAtPositionCallback = alreadyAtPositionCallback;
    }

    @Override
    public void moveTo(MoveRequest moveRequest) {
        // When the robot is not running, the request is dropped and its callback is never called.
        if (movementValidation.robotNotRunning()) {
            return;
        }
        // The running program is stopped before any position check or move is made.
        moveRobot.stopProgram();

        Arm robotArm = movementValidation.currentArm();
        // Near means the 0.005 pose and joint thresholds; already-at uses 0.00001 and 0.0001. Both
        // cases send the script directly without switching tabs. Only the already-at case reports
        // a message instead of calling onComplete.
        if (movementValidation.isNearTarget(moveRequest, robotArm)) {
            if (movementValidation.isAlreadyAtTarget(moveRequest, robotArm)) {
                moveRobot.moveRobotToTarget(moveRequest);
                alreadyAtPositionCallback.call(textResource.robotIsAlreadAtThisPosition(), moveRequest.getCallback());
            } else {
                moveRobot.moveRobotToTarget(moveRequest);
                moveRequest.getCallback().onComplete();
            }
        } else {
            // Order matters: a request with both a pose and a joint configuration must be caught
            // here, because hasJointConfiguration would also match it. A request with neither does
            // nothing.
            if (movementValidation.hasPoseAndQNear(moveRequest)) {
                moveRobotUsingPoseAndQNear(moveRequest, robotArm);
            } else if (movementValidation.hasPoseOnly(moveRequest)) {
                moveRobotUsingPose(moveRequest, robotArm);
            } else if (movementValidation.hasJointConfiguration(moveRequest)) {
                moveRobotUsingJointConfiguration(moveRequest);
            }
        }
    }

    private void moveRobotUsingJointConfiguration(MoveRequest moveRequest) {
        // Joint-only targets are checked against the joint limits before the tab switch, and a
        // failure is reported as INVALID_JOINT_POSITIONS.
        if(movementValidation.validJointConfiguration(moveRequest)) 
            doSwitchToAutoMoveTab(moveRequest);
        else
            invokeLaterOnError(moveRequest, MoveRequestErrorType.INVALID_JOINT_POSITIONS);
    }

    private void doSwitchToAutoMoveTab(final MoveRequest moveRequest) {
        final FlipManager fm = fmProvider.get();
        // The tab switch runs on a new thread, so moveTo returns before the switch happens.
        Thread t = new Thread(new Runnable() {
            public void run() {
                fm.stackCurrentCardAndSwitchTo(AutoMoveTab.class, moveRequest);
            }
        });
        t.start();
    }

    protected void invokeLaterOnError(final MoveRequest moveRequest, final MoveRequestErrorType moveRequestErrorType) {
        // The error is queued to the Swing event thread, so the callback runs later rather than
        // inside moveTo.
        SwingUtil.invokeLater(new Runnable() {
            public void run() {
                moveRequest.getCallback().onError(moveRequestErrorType);
            }
        });
    }

    private void moveRobotUsingPoseAndQNear(final MoveRequest moveRequest, Arm robotArm) {
        // The request's joint configuration serves as the inverse-kinematics seed, not as the
        // target.
        JointPositionVector qNear = new JointPositionVector(moveRequest.getTargetJointConfiguration().asArray());
        switchToAutoMoveUsingPose(moveRequest, robotArm.getActualJointsPosition(), qNear);
    }

    private void moveRobotUsingPose(final MoveRequest moveRequest, Arm robotArm) {
        // With no seed given, the arm's actual joint positions serve as both the start position
        // and the IK seed.
        switchToAutoMoveUsingPose(moveRequest, robotArm.getActualJointsPosition(), robotArm.getActualJointsPosition());
    }

    private void switchToAutoMoveUsingPose(final MoveRequest moveRequest, JointPositionVector currentPosition, JointPositionVector qNear) {
        JointPositionVector qTargetComputed = movementValidation.getInverseKinematics(moveRequest, qNear);

        // A null IK result means no joint solution was found for the pose.
        if (qTargetComputed == null) {
            invokeLaterOnError(moveRequest, MoveRequestErrorType.UNREACHABLE_POSE);
        } else if (movementValidation.isReachableByMoveL(moveRequest, currentPosition, qTargetComputed)) {
            doSwitchToAutoMoveTab(new MoveRequestImpl(null, moveRequest.getTargetPose(), moveRequest.getCallback()));
        } else {
            doSwitchToAutoMoveTab(new MoveRequestImpl(
                new JointConfiguration(qTargetComputed.getJoints()),
                null,
                moveRequest.getCallback())
            );
        }
    }
}
