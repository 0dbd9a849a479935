/*
 * Supplies the checks and kinematics queries that RobotMovementImpl uses to route a move request.
 * It classifies a request by which of pose and joint configuration are set, and reads the latest
 * arm state from a reactive source. It measures how close the arm is to the target in both
 * Cartesian and joint space, filling in the missing side through forward or inverse kinematics.
 * IK, linear-move reachability and joint-limit checks are delegated to the kinematics controller
 * and JointConfigurationValidator.
 */
package com.ur.move.automove.requestmove;

import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.Joint;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.KinematicsController;
import com.ur.polyscope.move.MoveRequest;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.util.logging.Log;

import javax.inject.Inject;
import javax.inject.Provider;

class ValidateMove {

    /**
     * Near-target thresholds are 0.005 for the aggregated pose distance and 0.005 as the joint
     * epsilon.
     */
    private static final double NEAR_TARGET_DIST = 0.005;
    private static final double NEAR_TARGET_RAD = 0.005;
    /**
     * Already-at-target thresholds are much tighter: 0.00001 for pose distance and 0.0001 for
     * joints.
     */
    private static final double AT_TARGET_DIST = 0.000_01;
    private static final double AT_TARGET_RAD = 0.000_1;

    private RunningRobotRequirement runningRobotRequirement;
    private KinematicsController kinematicsController;
    private Provider<Arm> armProvider;
    private JointConfigurationValidator jointConfigurationValidator;

    @Inject
    public ValidateMove(RunningRobotRequirement runningRobotRequirement,
                        KinematicsController kinematicsController,
                        @Source(Arm.class) Recipe<Arm> recipeArm,
                        JointConfigurationValidator jointConfigurationValidator) {
        this.runningRobotRequirement = runningRobotRequirement;
        this.kinematicsController = kinematicsController;
        // The recipe's last-value provider is kept, so currentArm fetches the arm state on each
        // call.
        this.armProvider = recipeArm.lastProvider();
        this.jointConfigurationValidator = jointConfigurationValidator;
    }

    public boolean robotNotRunning() {
        // The result is inverted: true means the running-robot check failed.
        return !runningRobotRequirement.checkAndNotify();
    }

    public boolean isNearTarget(MoveRequest moveRequest, Arm arm) {
        return isEpsilonFromTarget(moveRequest, arm, NEAR_TARGET_DIST, NEAR_TARGET_RAD);
    }

    public boolean isAlreadyAtTarget(MoveRequest moveRequest, Arm arm) {
        return isEpsilonFromTarget(moveRequest, arm, AT_TARGET_DIST, AT_TARGET_RAD);
    }

    private boolean isEpsilonFromTarget(MoveRequest moveRequest, Arm arm, double poseEpsilon, double jointEpsilon) {
        // The current joint vector is built from each joint's target position, not the actual
        // position that RobotMovementImpl uses for IK.
        JointPositionVector  currentJPV = getCurrentJPV(arm);
        Pose6d currentPose = kinematicsController.getTCPPose(currentJPV);

        Pose6d targetPose;
        JointPositionVector targetJPV;
        // This uses the same precedence as moveTo. With both fields set, the given joint
        // configuration is compared directly even though moveTo treats it only as an IK seed. A
        // joint-only request gets its pose by forward kinematics.
        if(hasPoseAndQNear(moveRequest)) {
            targetPose = new Pose6d(moveRequest.getTargetPose().asArray());
            targetJPV = new JointPositionVector(moveRequest.getTargetJointConfiguration().asArray());
        } else if(hasPoseOnly(moveRequest)) {
            targetPose = new Pose6d(moveRequest.getTargetPose().asArray());
            // IK is seeded with the current joints and may return null.
            targetJPV = kinematicsController.getInverseKinematics(targetPose, currentJPV);
        } else {
            targetJPV = new JointPositionVector(moveRequest.getTargetJointConfiguration().asArray());
            targetPose = kinematicsController.getTCPPose(targetJPV);
        }

        // Any failed kinematics query makes the request count as not near, so moveTo falls through
        // to the auto-move path.
        if (currentPose == null || targetPose == null || targetJPV == null) {
            Log.error("Failed to query via HMC call");
            return false;

        }

        // Both checks must pass; for example, a pose 0.003 away whose joints are outside the 0.005
        // epsilon is not near.
        return isEpsilonThereByPose6d(targetPose, currentPose, poseEpsilon) &&
               isEpsilonThereByJPV(targetJPV, currentJPV, jointEpsilon);
    }

    private JointPositionVector getCurrentJPV(Arm arm) {
        JointPositionVector result = new JointPositionVector();
        for (Joint joint: arm.getJoints()) {
            result.setJoint(joint.getJointType(), joint.getTargetPosition());
        }
        return result;
    }

    private boolean isEpsilonThereByPose6d(Pose6d targetPose, Pose6d currentPose, double epsilon) {
        // The comparison is strict: a distance exactly equal to epsilon fails.
        return Pose6dTransformUtils.aggregatedDistanceTo(currentPose, targetPose) < epsilon;
    }

    private boolean isEpsilonThereByJPV(JointPositionVector targetPosition, JointPositionVector currentPosition, double epsilon) {
        return currentPosition.epsilonEquals(targetPosition, epsilon);
    }

    public boolean hasPoseOnly(MoveRequest moveRequest) {
        return (moveRequest.getTargetPose() != null && moveRequest.getTargetJointConfiguration() == null);
    }

    public boolean hasPoseAndQNear(MoveRequest moveRequest) {
        return (moveRequest.getTargetPose() != null && moveRequest.getTargetJointConfiguration() != null);
    }

    /**
     * This is also true when a pose is present, so callers test hasPoseAndQNear first.
     */
    public boolean hasJointConfiguration(MoveRequest moveRequest) {
        return (moveRequest.getTargetJointConfiguration() != null);
    }

    public JointPositionVector getInverseKinematics(MoveRequest moveRequest, JointPositionVector qNear) {
        // The request must carry a pose; this is only called on the pose paths.
        return kinematicsController.getInverseKinematics(new Pose6d(moveRequest.getTargetPose().asArray()), qNear);
    }

    public boolean isReachableByMoveL(MoveRequest moveRequest, JointPositionVector currentPosition, JointPositionVector qTargetComputed) {
        return kinematicsController.canBeReachByMoveL(new Pose6d(moveRequest.getTargetPose().asArray()), currentPosition, qTargetComputed);
    }

    public Arm currentArm() {
        return armProvider.get();
    }

    public boolean validJointConfiguration(MoveRequest moveRequest) {
        return jointConfigurationValidator.isValid(moveRequest.getTargetJointConfiguration());
    }
}
