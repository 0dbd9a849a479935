/*
 * Opens the waypoint pose editor and the feature pose editor from an empty caller card and checks
 * what each hands back when it closes. The waypoint is a reflective proxy that answers only the
 * calls the editor makes, and results are read through the callback passed to the editor or from
 * the edited feature. Both tests share one PolyScope instance and end with the caller card showing
 * again.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.poseeditor.FeaturePoseEditorPanel;
import com.ur.move.poseeditor.PoseEditorPanel;
import com.ur.move.poseeditor.PoseRequest;
import com.ur.move.resources.TextResource;
import com.ur.move.viewfacade.MoveMotionDefiningNode;
import com.ur.move.viewfacade.MovePositionNode;
import com.ur.polyscope.tcp.TCP;
import com.ur.polyscope.valueobjects.value.ToolPosition;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeatureContainer;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class WaypointAndFeatureEditTest {
    private static Injector injector;
    private static FlipManager flipManager;

    /** The card of the program node or installation screen that opens the editors. */
    public static class CallerCard extends CardPanel {
    }

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = TabDriver.startOnMoveTab();
        flipManager = injector.getInstance(FlipManager.class);
        // The editors are opened from this card, and the tests wait for it to show again as the
        // sign that an editor has closed.
        SwingUtilities.invokeAndWait(() -> flipManager.switchTo(CallerCard.class));
    }

    /** A waypoint of a move node whose TCP is 10 cm out along the flange's Z axis, as a program node shows it. */
    private static PositionReference waypoint(JointPositionVector joints) {
        // The TCP offset is 0.1 along the flange Z axis with no rotation; the two lambdas below
        // compile only because each node interface has one abstract method.
        TCP tcp = new TCP("Gripper", new ToolPosition(new double[] {0, 0, 0.1, 0, 0, 0}));
        MoveMotionDefiningNode.TcpReference tcpReference = () -> tcp;
        MoveMotionDefiningNode moveNode = () -> tcpReference;
        return (PositionReference) Proxy.newProxyInstance(PositionReference.class.getClassLoader(),
                new Class<?>[] {PositionReference.class, MovePositionNode.class}, (proxy, method, args) -> {
                    // Every other call, including equals, hashCode and toString, which a Proxy
                    // also routes here, throws UnsupportedOperationException naming the method.
                    switch (method.getName()) {
                        case "isUndefined":
                            return false;
                        case "getActualJointPositionVector":
                            return joints;
                        case "getMotionDefiningNode":
                            return moveNode;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private static CardPanel caller() {
        return TabDriver.find(flipManager, CallerCard.class);
    }

    /**
     * The first JButton with exactly this text, or null; a null makes the ::doClick reference
     * below throw NullPointerException on the test thread.
     */
    private static JButton button(CardPanel editor, String text) {
        return TabDriver.find(editor, JButton.class, each -> text.equals(each.getText()));
    }

    @Test
    public void okHandsTheEditedWaypointToTheNodeAndCancelNothing() throws Exception {
        PoseEditorPanel editor = injector.getInstance(PoseEditorPanel.class);
        JointPositionVector joints = new JointPositionVector(0.2, -1.4, 1.3, -1.5, -1.6, 0.1);
        // Each round gets a fresh reference, so Cancel is checked against a callback that was
        // never called.
        for (String pressed : new String[] {"OK", "Cancel"}) {
            AtomicReference<PoseRequest> handed = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> editor.show(waypoint(joints), handed::set, caller()));
            assertTrue(TabDriver.waitUntil(editor::isShowing));
            TabDriver.settle();
            Pose6d flangeWithGripper = ControllerSocketSender.getTCPPose(joints);
            // Types the pose's Z in millimetres minus 30; e.g. a Z of 0.400 m is typed as 370, and
            // OK must then hand a target Z of 0.370 m.
            PoseEditTest.type(editor, PoseEditorPanel.TOOL_Z_INPUT_Field, PoseEditTest.format(flangeWithGripper.getZ() * 1000 - 30));
            SwingUtilities.invokeAndWait(button(editor, pressed)::doClick);
            assertTrue(TabDriver.waitUntil(caller()::isShowing));
            if (pressed.equals("OK")) {
                Pose6d pose = handed.get().getTargetToolPose();
                assertEquals(flangeWithGripper.getZ() - 0.03, pose.getZ(), 1e-4);
                // The handed joint position, run through the same pose computation, must land on
                // the handed Z within 1e-6, so joints and pose agree.
                assertEquals(pose.getZ(), ControllerSocketSender.getTCPPose(handed.get().getTargetJointPosition()).getZ(), 1e-6);
            } else {
                assertNull(handed.get());
            }
        }
    }

    @Test
    public void okWritesATypedFeaturePoseAndAPoseOutOfReachIsShown() throws Exception {
        FeatureContainer features = injector.getInstance(FeaturesLookup.class).getFeatureContainer();
        ViewableGeomFeature plane = (ViewableGeomFeature) features.getFeatureByName("Plane_1");
        // Placing Plane_1 at the current TCP gives the editor a starting pose the arm already
        // holds.
        plane.setPose(new Pose6d(RobotState.getLatestRobotState().tool));
        SwingUtilities.invokeAndWait(() -> caller().stackCurrentCardAndSwitchTo(FeaturePoseEditorPanel.class, plane));
        CardPanel editor = TabDriver.find(flipManager, FeaturePoseEditorPanel.class);
        assertTrue(TabDriver.waitUntil(editor::isShowing));
        TabDriver.settle();
        JComboBox<?> reference = TabDriver.find(editor, JComboBox.class, each -> each.getItemAt(0) instanceof ViewableGeomFeature);
        JLabel message = (JLabel) TabDriver.named(editor, "UnreachableInfoLabel.FeaturePoseEditorPanel");
        SwingUtilities.invokeAndWait(() -> reference.setSelectedItem(features.getFeatureByName("Tool")));
        PoseEditTest.type(editor, "XInputField.FeaturePoseEditorPanel", "0");
        // Relative to Tool, X = 0 leaves a single space in the label; X = 3000 mm, three metres
        // along the tool X axis, must show the unreachable text.
        assertEquals(" ", message.getText());
        PoseEditTest.type(editor, "XInputField.FeaturePoseEditorPanel", "3000");
        assertEquals(injector.getInstance(TextResource.class).unreachableFeature(), message.getText());
        SwingUtilities.invokeAndWait(() -> reference.setSelectedItem(features.getFeatureByName("Base")));
        PoseEditTest.type(editor, "XInputField.FeaturePoseEditorPanel", "350");
        SwingUtilities.invokeAndWait(button(editor, "OK")::doClick);
        assertTrue(TabDriver.waitUntil(caller()::isShowing));
        // Relative to Base, the typed 350 mm must be stored as 0.35 m in the first element of the
        // feature's spatial pose.
        assertEquals(0.35, plane.getSpatialPose().asArray()[0], 1e-9);
    }
}
