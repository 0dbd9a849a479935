/*
 * Coordinates a pose-editing round trip. startPoseRequest checks that the robot is powered on and
 * initialized, builds a PoseRequest seeded with the current joint position, and stacks the pose
 * editor card with that request. handlePoseRequests is called on return. It either sends a move to
 * the edited target through MoveRequestFactory and RobotMovement, or, after a visit to the
 * auto-move panel, checks whether the robot reached the target and reopens the editor if it did
 * not. The poseRequest and jumpedToAutoMovePanel fields carry this state between calls, and
 * setCardPanel must have been called before any switch to the editor.
 */
package com.ur.move.poseeditor;

import com.ur.injection.Builder;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.MoveTabPanel;
import com.ur.move.MoveTabRobotModel;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.move.AutoMoveCallback;
import com.ur.polyscope.move.MoveRequest;
import com.ur.polyscope.move.MoveRequestFactory;
import com.ur.polyscope.move.RobotMovement;
import com.ur.polyscope.tcp.TCP;
import com.ur.polyscope.valueobjects.value.JointConfiguration;
import com.ur.polyscope.valueobjects.value.ToolPosition;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.CardPanel;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;

public class PoseRequester {

    private final MoveTabRobotModel robotModel;
    private final RobotInitializationService initializationRobotDialog;
    private final Builder builder;
    private final RobotMovement robotMovement;
    private final MoveRequestFactory moveRequestFactory;

    // we need the cardPanel to stack cards and switch between them
    private CardPanel cardPanel;
    /**
     * When true, the next handlePoseRequests call is treated as a return from the auto-move panel
     * rather than from the editor; that call always clears it.
     */
    private boolean jumpedToAutoMovePanel = false;
    private PoseRequest poseRequest = null;
    /**
     * Only stored and returned by this class; none of the logic here depends on it.
     */
    private int callStackDepth = 0;

    @Inject
    public PoseRequester(MoveTabRobotModel robotModel, RobotInitializationService initializationRobotDialog, Builder builder, RobotMovement robotMovement, MoveRequestFactory moveRequestFactory) {
        this.robotModel = robotModel;
        this.initializationRobotDialog = initializationRobotDialog;
        this.builder = builder;
        this.robotMovement = robotMovement;
        this.moveRequestFactory = moveRequestFactory;
    }

    public void setCardPanel(final MoveTabPanel cardPanel) {
        this.cardPanel = cardPanel;
    }

    public int getCallStackDepth() {
        return callStackDepth;
    }

    public void setCallStackDepth(final int callStackDepth) {
        this.callStackDepth = callStackDepth;
    }

    /**
     * With the request dropped, the next handlePoseRequests does nothing beyond clearing the jump
     * flag.
     */
    public void cancelPoseRequest() {
        poseRequest = null;
    }

    public PoseRequest getPoseRequest() {
        return poseRequest;
    }

    public void startPoseRequest(final ViewableGeomFeature feature, final TCP tcp) {
        // Short-circuit order matters: preparePoseRequest, which may open the initialization
        // dialog, runs only after the powered-on check passes, and the editor opens only if both
        // succeed.
        if (robotModel.poweredOnRobotRequirement().checkAndNotify() && preparePoseRequest(feature, tcp)) {
            switchToPoseEditor();
        }
    }

    public void handlePoseRequests() {
        if (jumpedToAutoMovePanel) {
            if (poseRequest != null) {
                boolean returnToPoseEditor = true;
                if (poseRequest.getLastEditType() == PoseRequest.LastEditType.JOINT_POSITION) {
                    final JointPositionVector jointPosition = RobotState.getLatestRobotState().jointPosition;
                    // Each joint must be within 0.005 of its target; for example, a joint off by
                    // 0.004 still counts as arrived, and the request is then discarded instead of
                    // reopening the editor.
                    if (jointPosition.epsilonEquals(poseRequest.getTargetJointPosition(), 0.005)) {
                        returnToPoseEditor = false;
                    } else {
                        returnToPoseEditor = true;
                    }
                } else if (poseRequest.getLastEditType() == PoseRequest.LastEditType.TOOL_POSE_COORDINATE) {

                    final RobotState rs = RobotState.getLatestRobotState();
                    final Pose6d currentToolPose = new Pose6d(rs.tool);
                    // Same 0.005 threshold, but applied to the aggregated distance between the
                    // current tool pose and the edited tool pose.
                    if (Pose6dTransformUtils.aggregatedDistanceTo(currentToolPose,
                            poseRequest.getTargetToolPose()) < 0.005) {
                        returnToPoseEditor = false;
                    } else {
                        returnToPoseEditor = true;
                    }
                } else {
                    // user hasn't changed values in pose editor;
                    returnToPoseEditor = false;
                }

                // Before reopening, the request gets the latest joint position, so the editor
                // starts from where the robot actually stopped.
                if (returnToPoseEditor) {
                    jumpedToAutoMovePanel = false;
                    setCurrentJointPositionInPoseRequest();
                    switchToPoseEditor();
                } else {
                    poseRequest = null;
                }
            }

            jumpedToAutoMovePanel = false;

        } else if (poseRequest != null) {
            // this is the case in which the pose editor panel has been shown
            userEnteredInput();
        }
    }

    /**
     * Turns the editor's last edit into one move: a tool-pose edit is sent as a ToolPosition built
     * from the pose array, and a joint edit as a JointConfiguration. After dispatch the request is
     * cleared so it is not sent twice. NONE discards the request without moving, and any other
     * edit type leaves it untouched.
     */
    private void userEnteredInput() {
        if (poseRequest == null) {
            return;
        }

        if (poseRequest.getLastEditType() == PoseRequest.LastEditType.NONE) {
            poseRequest = null;
            return;
        }

        final JointPositionVector userEnteredJpvTarget = poseRequest.getTargetJointPosition();
        if (poseRequest.getLastEditType() == PoseRequest.LastEditType.TOOL_POSE_COORDINATE) {
            final MoveRequest moveRequest = moveRequestFactory.createMoveRequest(new ToolPosition(poseRequest.getTargetToolPose().toArray()), new AutoMoveCallback.Template());
            robotMovement.moveTo(moveRequest);
            poseRequest = null;
        } else if (poseRequest.getLastEditType() == PoseRequest.LastEditType.JOINT_POSITION) {
            final MoveRequest moveRequest = moveRequestFactory.createMoveRequest(new JointConfiguration(userEnteredJpvTarget.getJoints()), new AutoMoveCallback.Template());
            robotMovement.moveTo(moveRequest);
            poseRequest = null;
        }
    }

    /**
     * With no controller or no position data yet, robot initialization is started instead and
     * false is returned, so no editor opens. Otherwise a fresh request replaces any previous one,
     * and a null feature or TCP leaves the PoseRequest defaults in place.
     */
    private boolean preparePoseRequest(final ViewableGeomFeature feature, final TCP tcp) {
        if (RobotState.getLatestRobotState().robotMode == RobotMode.NO_CONTROLLER ||
        !RobotState.getLatestRobotState().hasReceivedPositionData) {
            initializationRobotDialog.initializeRobot();
            return false;
        }

        poseRequest = new PoseRequest();
        if (feature != null) {
            poseRequest.setJoggableGeomFeature(feature);
        }
        if (tcp != null) {
            poseRequest.setTcp(tcp);
        }

        setCurrentJointPositionInPoseRequest();
        return true;
    }

    private void setCurrentJointPositionInPoseRequest() {
        final RobotState robotState = RobotState.getLatestRobotState();
        // For a real robot the controller's target joint position is used rather than the measured
        // joint position.
        poseRequest.setCurrentJointPosition(robotState.real ? robotState.targetJointPosition : robotState.jointPosition);
    }

    private void switchToPoseEditor() {
        // The card is keyed by the class of the injected editor instance, and the current request
        // is passed along to it.
        cardPanel.stackCurrentCardAndSwitchTo(builder.get(PoseEditorPanel.class).getClass(), poseRequest);

    }
}
