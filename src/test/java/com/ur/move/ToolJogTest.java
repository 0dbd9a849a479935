/*
 * Checks, against a running PolyScope, how the Move tab's tool jog buttons move the TCP in the
 * chosen reference feature. Each test selects a feature in the tab's combo, snapshots the reported
 * TCP pose, holds one direction button for half a second through TabDriver and compares the new
 * pose with the snapshot. All tests share one started instance, so each starts wherever the
 * previous test left the arm.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolJogTest {
    private static Injector injector;
    private static MoveTabPanel panel;

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = TabDriver.startOnMoveTab();
        panel = TabDriver.moveTabPanel(injector);
    }

    /** Chooses the feature in the tab's feature combo, as the operator does. */
    private static ViewableGeomFeature choose(String name) throws Exception {
        ViewableGeomFeature feature = (ViewableGeomFeature) injector.getInstance(FeaturesLookup.class)
                .getFeatureContainer().getFeatureByName(name);
        JComboBox<?> combo = (JComboBox<?>) TabDriver.named(panel, RobotStateView.GEOM_FEATURE_COMBOBOX_NAME);
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(feature));
        TabDriver.settle();
        return feature;
    }

    /**
     * Rotates axis in place by the frame's rotation and returns that same object, so the argument
     * is changed; (0,0,1) becomes the frame's Z axis in base coordinates.
     */
    static Vector3d axis(Pose6d frame, Vector3d axis) {
        Pose6dTransformUtils.getRotationMatrix(frame.getRot()).transform(axis);
        return axis;
    }

    /**
     * TCP displacement since before, in base coordinates, taken from the latest reported state.
     */
    static Vector3d moved(Pose6d before) {
        Vector3d moved = new Vector3d(RobotState.getLatestRobotState().tool.getPos());
        moved.sub(before.getPos());
        return moved;
    }

    @Test
    public void zPlusInBaseRaisesTheTcpOnly() throws Exception {
        choose("Base");
        Pose6d before = new Pose6d(RobotState.getLatestRobotState().tool);
        TabDriver.hold(TabDriver.find(panel, G5TranslateToolPanel.class).getDirectionLabel(TCPDirection.UP), 500);
        Vector3d moved = moved(before);
        // More than 3 cm up, with x and y each within 0.1 mm, means a purely vertical move.
        assertTrue(moved.z > 0.03);
        assertEquals(0, moved.x, 1e-4);
        assertEquals(0, moved.y, 1e-4);
    }

    @Test
    public void zPlusInToolMovesAlongTheToolsOwnZAxis() throws Exception {
        choose("Tool");
        Pose6d before = new Pose6d(RobotState.getLatestRobotState().tool);
        TabDriver.hold(TabDriver.find(panel, G5TranslateToolPanel.class).getDirectionLabel(TCPDirection.UP), 500);
        Vector3d moved = moved(before);
        assertTrue(moved.length() > 0.03);
        moved.normalize();
        // A dot product of 1 with the starting tool Z axis means the move was parallel to that
        // axis and in the same direction.
        assertEquals(1, moved.dot(axis(before, new Vector3d(0, 0, 1))), 1e-4);
    }

    @Test
    public void rxPlusTurnsTheTcpAboutTheChosenFramesXAxisInPlace() throws Exception {
        ViewableGeomFeature plane = choose("Plane_1");
        Pose6d before = new Pose6d(RobotState.getLatestRobotState().tool);
        TabDriver.hold(TabDriver.find(panel, G5RotateToolPanel.class).getDirectionLabel(TCPDirection.RXPLUS), 500);
        // turn = R_after times R_before transposed, the rotation from the old orientation to the
        // new one in base coordinates; the length of its rotation vector is the angle, which must
        // exceed 0.05 rad.
        Matrix3d turn = Pose6dTransformUtils.getRotationMatrix(RobotState.getLatestRobotState().tool.getRot());
        Matrix3d inverse = Pose6dTransformUtils.getRotationMatrix(before.getRot());
        inverse.transpose();
        turn.mul(inverse);
        Vector3d turned = Pose6dTransformUtils.getRotationVector(turn);
        assertTrue(turned.length() > 0.05);
        turned.normalize();
        // The default pose mapped out of the feature frame gives the feature's axes in base
        // coordinates; the last check requires the TCP position unchanged within 0.1 mm.
        assertEquals(1, turned.dot(axis(plane.transformPoseInFeatureFrameToPoseInBaseFrame(new Pose6d()), new Vector3d(1, 0, 0))), 1e-4);
        assertEquals(0, moved(before).length(), 1e-4);
    }
}
