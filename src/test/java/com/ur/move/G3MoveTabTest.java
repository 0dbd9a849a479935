package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.internal.Activator;
import com.ur.move.poseeditor.G3PoseEditorPanel;
import com.ur.move.poseeditor.PoseRequest;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.SimulatedController;
import com.ur.polyscope.move.legacy.MoveRequester;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.swing.FlipManager;
import com.ur.swing.dialog.SwingDialogs;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.BeforeClass;
import org.junit.Test;

public class G3MoveTabTest {
    private static Injector injector;
    private static MoveTabPanel panel;

    @BeforeClass
    public static void startPolyScopeG3() throws Exception {
        // Must run before the injector is built, so the Move tab is the G3 panel. The first test
        // checks this.
        Activator.initializeGenerationForTest(GenerationService.Generation.G3);
        injector = TabDriver.startOnMoveTab();
        panel = TabDriver.moveTabPanel(injector);
    }

    /** Chooses the feature in the tab's feature combo, as the operator does. */
    private static void choose(String name) throws Exception {
        ViewableGeomFeature feature = (ViewableGeomFeature) injector.getInstance(FeaturesLookup.class)
                .getFeatureContainer().getFeatureByName(name);
        GeomFeatureComboBox combo = TabDriver.find(panel, GeomFeatureComboBox.class);
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(feature));
        // Lets the new feature reach the jog frame before any arrow is held.
        TabDriver.settle();
    }

    @Test
    public void theG3ArrowsTurnTheJoints() throws Exception {
        assertTrue(panel instanceof G3MoveTabPanel);
        // Joint 0 is turned by the base arrows and joint 5 by the wrist 3 arrows. The sign follows
        // the arrow's direction.
        assertTrue(JointJogTest.hold(panel, "baseRight", 0) > 0.05);
        assertTrue(JointJogTest.hold(panel, "wrist3Left", 5) < -0.05);
    }

    @Test
    public void zPlusInToolMovesAlongTheToolsOwnZAxis() throws Exception {
        ((ViewableGeomFeature) injector.getInstance(FeaturesLookup.class).getFeatureContainer().getFeatureByName("Tool"))
                .setShowAxes(false);
        choose("Tool");
        Pose6d before = new Pose6d(RobotState.getLatestRobotState().tool);
        TabDriver.hold(panel, AbstractTranslateToolPanel.Z_PLUS, 500);
        Vector3d moved = ToolJogTest.moved(before);
        assertTrue(moved.length() > 0.03);
        moved.normalize();
        // The unit motion lies along the tool's z axis from before the move, with a dot product of
        // 1 within 1e-4. It does not lie along the base's z axis.
        assertEquals(1, moved.dot(ToolJogTest.axis(before, new Vector3d(0, 0, 1))), 1e-4);
    }

    @Test
    public void aZTypedInThePoseEditorTakesTheTcpThereAfterAuto() throws Exception {
        choose("Base");
        TabDriver.hold(panel, "elbowRight", 300);
        Pose6d before = new Pose6d(RobotState.getLatestRobotState().tool);
        TabDriver.mouse(TabDriver.named(panel, "moveTabToolXInputField"), MouseEvent.MOUSE_PRESSED);
        G3PoseEditorPanel editor = TabDriver.find(injector.getInstance(FlipManager.class), G3PoseEditorPanel.class);
        assertTrue(TabDriver.waitUntil(editor::isShowing));
        TabDriver.settle();
        // The field takes millimetres and the pose is in metres. For example, a z of 0.40 m is
        // typed as "350.00", and 0.35 m is expected.
        PoseEditTest.type(editor, "toolZInputField.PoseEditorPanel", PoseEditTest.format(before.getZ() * 1000 - 50));
        TabDriver.click(injector, G3PoseEditorPanel.OK_BUTTON);
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.holdAuto(injector);
        TabDriver.click(injector, AutoMoveTab.EXIT_BUTTON);
        assertTrue(TabDriver.waitUntil(panel::isShowing));
        assertEquals(before.getZ() - 0.05, RobotState.getLatestRobotState().tool.getZ(), 1e-4);
    }

    @Test
    public void aPoseRequestedWithoutJointsIsReachedAfterAuto() throws Exception {
        TabDriver.hold(panel, "elbowRight", 300);
        PoseRequest request = new PoseRequest();
        request.setToolPose(new Pose6d(RobotState.getLatestRobotState().tool));
        // Only the tool pose is given. The joints are left for the requester to find.
        request.getTargetToolPose().getPos().z -= 0.05;
        SwingUtilities.invokeAndWait(() -> injector.getInstance(MoveRequester.class).requestMove(panel, request));
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.holdAuto(injector);
        AbstractButton exit = (AbstractButton) TabDriver.named(SwingUtilities.getWindowAncestor(panel), AutoMoveTab.EXIT_BUTTON);
        // The Exit button reads OK once the target is reached. The label changes asynchronously,
        // hence the wait.
        assertTrue(TabDriver.waitUntil(() -> injector.getInstance(TextResource.class).OK().equals(exit.getText())));
        TabDriver.click(injector, AutoMoveTab.EXIT_BUTTON);
        assertTrue(TabDriver.waitUntil(panel::isShowing));
    }

    @Test
    public void aTargetShownWhileAutoMoveWaitsOpensTheMoveTabWithOk() throws Exception {
        JointPositionVector target = new JointPositionVector(0.3, -1.5, 1.5, -1.5, -1.5, 0.2);
        SwingUtilities.invokeAndWait(() -> injector.getInstance(MoveRequester.class).requestMove(panel, target));
        assertTrue(TabDriver.autoMoveTabShows(injector));
        AutoMoveTab autoMove = TabDriver.find(injector.getInstance(FlipManager.class), AutoMoveTab.class);
        // Stacking the Move tab while AutoMove waits shows the target there with an OK button.
        SwingUtilities.invokeAndWait(() -> autoMove.stackCurrentCardAndSwitchTo(MoveTab.class, target));
        assertTrue(TabDriver.waitUntil(panel::isShowing));
        assertTrue(TabDriver.named(SwingUtilities.getWindowAncestor(panel), ConfirmationPanel.OK_BUTTON).isShowing());
        TabDriver.click(injector, ConfirmationPanel.OK_BUTTON);
        // OK goes back to AutoMove, not straight to moving.
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.click(injector, AutoMoveTab.EXIT_BUTTON);
        assertTrue(TabDriver.waitUntil(panel::isShowing));
    }

    @Test
    public void holdingTheTeachButtonFreedrivesUntilReleased() throws Exception {
        assertTrue(FreedriveTest.freedriveWhileHeld(TabDriver.named(panel, "MoveTab.teachButton"),
                injector.getInstance(SimulatedController.class)));
    }

    @Test
    public void homeTakesTheRobotToItsHomeJoints() throws Exception {
        TabDriver.click(injector, "MoveTab.homeButton");
        TabDriver.holdAuto(injector);
        // Home is (0, -π/2, 0, -π/2, 0, 0), within 0.005 rad per joint.
        assertTrue(RobotState.getLatestRobotState().jointPosition.epsilonEquals(
                new JointPositionVector(0, -Math.PI / 2, 0, -Math.PI / 2, 0, 0), 0.005));
        TabDriver.click(injector, AutoMoveTab.EXIT_BUTTON);
        assertTrue(TabDriver.waitUntil(panel::isShowing));
    }

    @Test
    public void clickingXShowsTheTcpOrientationAsAxisAngles() throws Exception {
        // X shows the orientation as the TCP's rotation vector, unchanged.
        TabDriver.mouse(TabDriver.find(panel, JLabel.class, label -> "X".equals(label.getText())), MouseEvent.MOUSE_CLICKED);
        Pose6d tool = RobotState.getLatestRobotState().tool;
        assertEquals(injector.getInstance(TextResource.class).coordinatesAsRadiansXYZ(tool.getRX(), tool.getRY(), tool.getRZ()),
                injector.getInstance(SwingDialogs.class).getLastMessage());
        TabDriver.closeDialogs();
    }

    @Test
    public void clickingYAndZShowsTheTcpOrientationAsRollPitchYaw() throws Exception {
        // The rotation is Rz(2.3)·Ry(-0.3)·Rx(2.9), which is roll 2.9, pitch -0.3 and yaw 2.3. The
        // pitch lies within ±π/2, so taking the matrix apart gives back these three angles.
        Matrix3d rotation = new Matrix3d();
        Matrix3d turn = new Matrix3d();
        rotation.rotZ(2.3);
        turn.rotY(-0.3);
        rotation.mul(turn);
        turn.rotX(2.9);
        rotation.mul(turn);
        Pose6d target = new Pose6d(RobotState.getLatestRobotState().tool);
        target.setRot(Pose6dTransformUtils.getRotationVector(rotation));
        // The position is kept and only the orientation changes. Starting from the current joints
        // keeps the solution near the present configuration.
        JointPositionVector joints = ControllerSocketSender.getInverseKinematics(target, RobotState.getLatestRobotState().jointPosition);
        injector.getInstance(SimulatedController.class).runScript("movej(" + Arrays.toString(joints.getJoints()) + ", v=1.0)");
        TabDriver.waitForTheRobotToMoveAndRest();
        TextResource text = injector.getInstance(TextResource.class);
        TabDriver.mouse(TabDriver.find(panel, JLabel.class, label -> "Y".equals(label.getText())), MouseEvent.MOUSE_CLICKED);
        // Y shows roll, pitch and yaw in radians, and Z shows them in degrees.
        assertEquals(text.coordinatesAsRadiansXYZ(2.9, -0.3, 2.3), injector.getInstance(SwingDialogs.class).getLastMessage());
        TabDriver.closeDialogs();
        TabDriver.mouse(TabDriver.find(panel, JLabel.class, label -> "Z".equals(label.getText())), MouseEvent.MOUSE_CLICKED);
        assertEquals(text.coordinatesAsDegreesXYZ(Math.toDegrees(2.9), Math.toDegrees(-0.3), Math.toDegrees(2.3)),
                injector.getInstance(SwingDialogs.class).getLastMessage());
        TabDriver.closeDialogs();
    }

    @Test
    public void zoomMovesTheViewAndFitResetsIt() throws Exception {
        Vector3d camera = new Vector3d();
        TabDriver.hold(panel, "zoomIn", 300);
        panel.getRobotModel().getJoggableGeomFeature().getCameraTransform().get(camera);
        // Zooming moves the camera away from the origin. Fit brings its translation back to zero.
        assertNotEquals(0, camera.length(), 1e-9);
        TabDriver.mouse(TabDriver.named(panel, "zoomReset"), MouseEvent.MOUSE_CLICKED);
        assertEquals(0, Pose6dTransformUtils.getPos(panel.getRobotModel().getJoggableGeomFeature().getCameraTransform()).length(), 1e-9);
    }
}
