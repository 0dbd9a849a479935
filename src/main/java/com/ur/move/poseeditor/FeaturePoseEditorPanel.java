/*
 * Base card panel for editing a feature-relative pose. It builds a PoseRequest and pushes itself
 * onto the calling CardPanel's card stack with that request. If the position reference is null or
 * undefined, it falls back to a request seeded with the robot's latest joint positions. Otherwise
 * a subclass builds the request from the reference. The feature lookup and controller requirement
 * are only stored here for subclasses.
 */
package com.ur.move.poseeditor;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.move.PositionReference;
import com.ur.move.internal.ControllerRequirement;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.CardPanel;

public abstract class FeaturePoseEditorPanel extends CardPanel {

    public final static String X_INPUT_FIELD = "XInputField.FeaturePoseEditorPanel";
    public final static String Y_INPUT_FIELD = "YInputField.FeaturePoseEditorPanel";
    public final static String Z_INPUT_FIELD = "ZInputField.FeaturePoseEditorPanel";
    public final static String RX_INPUT_FIELD = "RXInputField.FeaturePoseEditorPanel";
    public final static String RY_INPUT_FIELD = "RYInputField.FeaturePoseEditorPanel";
    public final static String RZ_INPUT_FIELD = "RZInputField.FeaturePoseEditorPanel";
    public final static String FEATURES_COMBO_BOX = "featuresComboBox.PoseEditorPanel";
    public final static String ROTATION_TYPE_COMBO_BOX = "rotationTypeComboBox.PoseEditorPanel";

    /**
     * Bounds for a position increase/decrease step, kept for subclasses that use them.
     */
    protected static final double MIN_POSITION_INCREASE_DECREASE = 0.01;
    protected static final double MAX_POSITION_INCREASE_DECREASE = 15;

    protected final FeaturesLookup featureLookup;
    protected final ControllerRequirement controllerRequirement;

    public FeaturePoseEditorPanel(FeaturesLookup featureLookup, ControllerRequirement controllerRequirement) {
        this.featureLookup = featureLookup;
        this.controllerRequirement = controllerRequirement;
    }

    /**
     * A null or undefined position is routed to the current-robot-position overload instead of
     * reaching the abstract factory.
     */
    public void show(PositionReference position, CardPanel callingPanel) {
        if (position == null || position.isUndefined()) {
            show(callingPanel);
        } else {
            PoseRequest poseRequest = createPoseRequest(position);
            showPanel(poseRequest, callingPanel);
        }
    }

    public void show(CardPanel callingPanel) {
        // The latest joint positions are wrapped in a new JointPositionVector before they go into
        // the request.
        JointPositionVector jv = new JointPositionVector(RobotState.getLatestRobotState().jointPosition);
        PoseRequest poseRequest = createPoseRequest(jv);
        showPanel(poseRequest, callingPanel);
    }

    private PoseRequest createPoseRequest(JointPositionVector jointPositionVector) {
        PoseRequest poseRequest = new PoseRequest();
        poseRequest.setCurrentJointPosition(jointPositionVector);
        return poseRequest;
    }


    /**
     * Subclasses build the request only for positions that are non-null and defined.
     */
    protected abstract PoseRequest createPoseRequest(PositionReference position);


    private void showPanel(PoseRequest poseRequest, CardPanel callingPanel) {
        // The card key is the runtime subclass, so the card registered for that concrete class is
        // the one switched to.
        callingPanel.stackCurrentCardAndSwitchTo(this.getClass(), poseRequest);
    }

    /**
     * Each id also encodes the category: 0–2 are coordinates, 3–5 are rotations, and 6–11 are
     * joints. NONE, at -1, matches none of these.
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

        /**
         * Joint numbers start at zero: JOINT1 (id 6) maps to fromJointNumber(0), and JOINT6 (id
         * 11) maps to 5. Any other value throws; for NONE the message reports -7.
         */
        public JointType getJoint() {
            if (isJoint()) {
                return JointType.fromJointNumber(id - 6);
            } else {
                throw new RuntimeException("No matching jointNumber for " + (id - 6));
            }
        }
    }
}
