/*
 * Lays out three equal footer buttons in one row: Home, driven by the injected safe-home action,
 * the shared freedrive button, and Align. Align checks that the robot is powered on and turns the
 * current tool pose to the jogged feature's Z axis. It then asks the controller for a linear
 * inverse kinematics solution and either shows an unreachable-pose message or stacks the Move tab
 * and opens AutoMove with the target. setManualMove(true) disables Home and Align together and
 * leaves Freedrive as it is.
 */
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.automove.AutoMoveTitleComposite;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.viewfacade.monitor.PoweredOnRobotRequirement;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.ViewContext;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.g5.G5LookAndFeel;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * G5 footer of the Move tab's robot view: Home, Freedrive and Align
 */
class MoveTabFooterPanel extends JPanel {

    private final JButton safeHomeButton = new JButton();
    private final JButton alignButton = new JButton();

    MoveTabFooterPanel(final PoweredOnRobotRequirement poweredOnRobotRequirement, final MoveTabPanel moveTabPanel,
                       ViewContext viewContext, SafeHomeMoveToAction safeHomeMoveToAction, FeaturesLookup featuresLookup,
                       final MessageDialogCreator dialogCreator, FreedrivePinButton freedrivePinButton) {
        final TextResource textResource = viewContext.getTextResource(TextResource.class);

        safeHomeMoveToAction.setRobotStateRequirement(poweredOnRobotRequirement);
        safeHomeMoveToAction.setCardPanel(moveTabPanel);
        safeHomeButton.setAction(safeHomeMoveToAction);
        safeHomeButton.setName((String) safeHomeMoveToAction.getValue("InternalName"));
        // Text and icon are set after setAction, which copies them from the action's properties;
        // set before it, they would be overwritten.
        safeHomeButton.setText(textResource.Home());
        safeHomeButton.setIcon(ImageResource.moveHome());

        alignButton.setAction(new AbstractAction(textResource.Align(), ImageResource.moveAlign()) {
            public void actionPerformed(ActionEvent e) {
                if (!poweredOnRobotRequirement.checkAndNotify()) {
                    return;
                }
                Pose6d target = alignedToolPose(moveTabPanel.getRobotModel().getJoggableGeomFeature(),
                        new Pose6d(RobotState.getLatestRobotState().tool));
                // Reachability is judged by a straight-line solution from the current joints: a
                // null result shows the message, even if some other joint solution exists.
                if (ControllerSocketSender.getInverseKinematicsMoveL(target, RobotState.getLatestRobotState().jointPosition) == null) {
                    dialogCreator.showMessageDialog(new DialogMessage(textResource.Align(), textResource.unreachablePose()),
                            MessageDialogType.MESSAGE, new OkDialogListener());
                } else {
                    // The aligned pose goes to AutoMove under the aligned-Z title, and the Move
                    // tab's card is stacked so it can be returned to.
                    moveTabPanel.stackCurrentCardAndSwitchTo(AutoMoveTab.class,
                            new AutoMoveTitleComposite(target, textResource.alignedZAxis()));
                }
            }
        });
        alignButton.setName("MoveTab.alignButton");

        setLayout(new GridLayout(1, 3, 5, 0));
        setBackground(G5LookAndFeel.DEFAULT_BACKGROUND);
        add(safeHomeButton);
        add(freedrivePinButton.getComponent());
        add(alignButton);
    }

    /**
     * The tool pose, in base, turned the least so that the tool's Z axis is parallel to the feature's Z axis
     */
    static Pose6d alignedToolPose(ViewableGeomFeature feature, Pose6d toolInBase) {
        // The work is done in the feature frame, where the feature's Z axis is simply (0, 0, ±1).
        Pose6d tool = feature.calculateToolPoseInFeatureCoordinates(toolInBase);
        Matrix3d rotation = new Matrix3d();
        // The rotation vector's length is the angle and its direction is the axis; a zero vector
        // gives the identity.
        rotation.set(new AxisAngle4d(tool.getRot(), tool.getRot().length()));
        // The rotation's third column is the direction of the tool's Z axis in the feature frame.
        Vector3d toolZ = new Vector3d(rotation.m02, rotation.m12, rotation.m22);
        // The nearer of +Z and -Z is chosen, so the turn never exceeds 90 degrees: tool Z (0.1, 0,
        // -0.99) picks (0, 0, -1) and turns by about 6 degrees instead of 174. A z of exactly 0
        // picks +Z.
        Vector3d featureZ = new Vector3d(0, 0, toolZ.z < 0 ? -1 : 1);
        Vector3d axis = new Vector3d();
        // The cross product is perpendicular to both axes, and turning about it carries toolZ
        // toward featureZ; its length is zero when they are already parallel.
        axis.cross(toolZ, featureZ);
        // Below 1e-12 the axes count as parallel and the rotation is kept, since the axis then has
        // no usable direction.
        if (axis.length() > 1e-12) {
            Matrix3d turn = new Matrix3d();
            turn.set(new AxisAngle4d(axis, toolZ.angle(featureZ)));
            // Multiplying the turn on the left applies it about the axis in feature coordinates,
            // after the tool's own rotation.
            rotation.mul(turn, rotation);
            tool.setRot(Pose6dTransformUtils.getRotationVector(rotation));
        }
        // Only the rotation changed; the tool's position in the feature frame is kept and then
        // mapped back to base.
        return feature.transformPoseInFeatureFrameToPoseInBaseFrame(tool);
    }

    JButton getSafeHomeButton() {
        return safeHomeButton;
    }

    JButton getAlignButton() {
        return alignButton;
    }

    void setManualMove(boolean manualMove) {
        safeHomeButton.setEnabled(!manualMove);
        alignButton.setEnabled(!manualMove);
    }
}
