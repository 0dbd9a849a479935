/*
 * Base card panel for editing a pose as tool coordinates or joint positions. show stores the
 * listener and pushes this panel onto the calling CardPanel's stack with a PoseRequest. A defined
 * position reference is turned into a request by the subclass; a null or undefined one falls back
 * to the robot's latest joint positions. A TCP can be pulled from a move position node's
 * motion-defining node. The set of joint position message providers is wrapped in an aggregator
 * that reports a single warning string.
 */
package com.ur.move.poseeditor;

import com.ur.lang.StringUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.move.JointPositionMessageProvider;
import com.ur.move.PositionReference;
import com.ur.move.internal.ControllerRequirement;
import com.ur.move.viewfacade.MoveMotionDefiningNode;
import com.ur.move.viewfacade.MovePositionNode;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.tcp.TCP;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.CardPanel;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public abstract class PoseEditorPanel extends CardPanel {

    /**
     * Identifier strings for the editor's input fields and combo boxes.
     */
    public static final String JOINT_1_INPUT_Field = "joint1InputField.PoseEditorPanel";
    public static final String JOINT_2_INPUT_Field = "joint2InputField.PoseEditorPanel";
    public static final String JOINT_3_INPUT_Field = "joint3InputField.PoseEditorPanel";
    public static final String JOINT_4_INPUT_Field = "joint4InputField.PoseEditorPanel";
    public static final String JOINT_5_INPUT_Field = "joint5InputField.PoseEditorPanel";
    public static final String JOINT_6_INPUT_Field = "joint6InputField.PoseEditorPanel";
    public static final String TOOL_X_INPUT_Field = "toolXInputField.PoseEditorPanel";
    public static final String TOOL_Y_INPUT_Field = "toolYInputField.PoseEditorPanel";
    public static final String TOOL_Z_INPUT_Field = "toolZInputField.PoseEditorPanel";
    public static final String TOOL_RX_INPUT_Field = "toolRXInputField.PoseEditorPanel";
    public static final String TOOL_RY_INPUT_Field = "toolRYInputField.PoseEditorPanel";
    public static final String TOOL_RZ_INPUT_Field = "toolRZInputField.PoseEditorPanel";
    public static final String FEATURES_COMBO_BOX = "featuresComboBox.PoseEditorPanel";
    public static final String ROTATION_TYPE_COMBO_BOX = "rotationTypeComboBox.PoseEditorPanel";

    /**
     * Bounds for a joint step are smaller than the position bounds below.
     */
    protected static final double minJointIncreaseDecrease = .005;
    protected static final double maxJointIncreaseDecrease = 2.5;

    protected static final double minPositionIncreaseDecrease = 0.01;
    protected static final double maxPositionIncreaseDecrease = 15;

    /**
     * List order matches enum ids: index 0 is X_COORD (id 0), and JOINT_LIST index 0 is JOINT1 (id
     * 6), so index plus 6 gives the id.
     */
    protected static List<ValueToEdit> COORD_LIST = Arrays.asList(ValueToEdit.X_COORD, ValueToEdit.Y_COORD,
            ValueToEdit.Z_COORD, ValueToEdit.X_ROT, ValueToEdit.Y_ROT, ValueToEdit.Z_ROT);

    protected static List<ValueToEdit> JOINT_LIST = Arrays.asList(ValueToEdit.JOINT1,
            ValueToEdit.JOINT2, ValueToEdit.JOINT3, ValueToEdit.JOINT4, ValueToEdit.JOINT5, ValueToEdit.JOINT6);

    protected final JointConfigurationSettings jointConfigurationSettings;
    protected final JointPositionRangeProvider jointPositionRangeProvider;
    protected final JointPositionMessageProviderAggregator messageProvider;
    protected final FeaturesLookup featureLookup;

    protected final ControllerRequirement controllerRequirement;

    /**
     * Stays null until the first show call stores a listener.
     */
    protected PoseEditorListener poseListener = null;

    public PoseEditorPanel(Set<JointPositionMessageProvider> messageProvider, JointPositionRangeProvider jointPositionRangeProvider,
                           JointConfigurationSettings jointConfigurationSettings, FeaturesLookup featureLookup, ControllerRequirement controllerRequirement) {
        this.jointConfigurationSettings = jointConfigurationSettings;
        this.jointPositionRangeProvider = jointPositionRangeProvider;
        this.featureLookup = featureLookup;
        this.controllerRequirement = controllerRequirement;
        // The provider set is passed to the aggregator as given, and no empty check is made.
        this.messageProvider = new JointPositionMessageProviderAggregator(messageProvider);
    }

    private void setPoseListener(PoseEditorListener poseEditorListener) {
        this.poseListener = poseEditorListener;
    }

    /**
     * A null or undefined position falls back to the latest robot joint positions, so the abstract
     * factory only sees defined references.
     */
    public void show(PositionReference position, PoseEditorListener poseEditorListener, CardPanel callingPanel) {
        if (position == null || position.isUndefined()) {
            show(poseEditorListener, callingPanel);
        } else {
            PoseRequest poseRequest = createPoseRequest(position);
            showPanel(poseRequest, poseEditorListener, callingPanel);
        }
    }

    public void show(PoseEditorListener poseEditorListener, CardPanel callingPanel) {
        JointPositionVector jv = new JointPositionVector(RobotState.getLatestRobotState().jointPosition);
        PoseRequest poseRequest = createPoseRequest(jv);
        showPanel(poseRequest, poseEditorListener, callingPanel);
    }

    /**
     * Only the current joint position is set; the edit type stays NONE and every other field stays
     * null.
     */
    protected PoseRequest createPoseRequest(JointPositionVector jointPositionVector) {
        PoseRequest poseRequest = new PoseRequest();
        poseRequest.setCurrentJointPosition(jointPositionVector);
        return poseRequest;
    }


    protected abstract PoseRequest createPoseRequest(PositionReference position);

    /**
     * Returns null unless the position is a MovePositionNode whose motion-defining node has a TCP
     * reference that dereferences to a non-null value. That value is then cast to TCP.
     */
    protected TCP getTCPFromPositionReference(PositionReference position) {
        TCP tcp = null;

        if (position instanceof MovePositionNode) {
            MovePositionNode node = (MovePositionNode) position;
            MoveMotionDefiningNode motionDefiningNode = node.getMotionDefiningNode();

            if (motionDefiningNode != null && motionDefiningNode.getTcpReference() != null
                    && motionDefiningNode.getTcpReference().dereference() != null) {
                tcp = (TCP) motionDefiningNode.getTcpReference().dereference();
            }
        }

        return tcp;
    }

    private void showPanel(PoseRequest poseRequest, PoseEditorListener poseEditorListener, CardPanel callingPanel) {
        // The listener is stored before the card switch, so it is in place when the new card is
        // shown with the request.
        setPoseListener(poseEditorListener);
        callingPanel.stackCurrentCardAndSwitchTo(this.getClass(), poseRequest);
    }

    /**
     * Each id encodes the category: 0–5 are coordinates and rotations, and 6–11 are joints.
     * getJoint subtracts 6, for example JOINT4 (10) gives joint number 4.
     */
    protected enum ValueToEdit {
        NONE(-1), X_COORD(0), Y_COORD(1), Z_COORD(2), X_ROT(3), Y_ROT(4), Z_ROT(5), JOINT1(6), JOINT2(7),
        JOINT3(8), JOINT4(9), JOINT5(10), JOINT6(11);

        private final int id;

        ValueToEdit(int id) {
            this.id = id;
        }

        public boolean isRotation() {
            return id >= 3 && id < 6;
        }

        public boolean isCoordinate() {
            return id >= 0 && id < 3;
        }

        public boolean isJoint() {
            return id > 5;
        }

        public JointType getJoint() {
            if (isJoint()) {
                return JointType.fromJointNumber(id - 6);
            } else {
                throw new RuntimeException("No matching jointNumber for " + (id - 6));
            }
        }
    }

    /**
     * Combines several message providers into one, so callers get a single warning string.
     */
    protected static class JointPositionMessageProviderAggregator implements JointPositionMessageProvider {

        private Set<JointPositionMessageProvider> messageProviders;

        public JointPositionMessageProviderAggregator(Set<JointPositionMessageProvider> messageProviders) {
            this.messageProviders = messageProviders;
        }

        @Override
        public String getWarningMessage(JointPositionVector jointPositions, Pose6d toolPose) {
            // With no providers, or when every provider returns null or empty, the result is the
            // empty string.
            String returnString = "";
            for (JointPositionMessageProvider each : messageProviders) {
                // Each provider is queried twice. For example, if A returns "x" and B returns "",
                // the result is "x"; when several return text, the set's iteration order decides
                // which one is kept.
                if (!StringUtils.isNullOrEmpty(each.getWarningMessage(jointPositions, toolPose))) {
                    // the last non-empty warning wins
                    returnString = each.getWarningMessage(jointPositions, toolPose);
                }
            }
            return returnString;
        }
    }
}
