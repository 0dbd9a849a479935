/*
 * Checks that the Move tab that opens at start-up follows the robot, and that the controller's
 * forward and inverse kinematics agree. The first test jogs the shoulder and compares the tab's
 * joint and TCP fields with the latest robot state. The second test does a round trip through
 * ControllerSocketSender. The application is started once for the class.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

import java.awt.Container;
import java.util.List;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class MoveTabStartTest {
    private static Injector injector;

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = TabDriver.startOnMoveTab();
    }

    @Test
    public void theEnteredTabFollowsTheRobotWhileAJointIsJogged() throws Exception {
        MoveTabPanel panel = TabDriver.moveTabPanel(injector);
        assertTrue(panel instanceof G5MoveTabPanel);
        assertTrue(panel.isVisible());
        TabDriver.hold(panel, "shoulderRight", 300);
        TabDriver.settle();
        JointPositionVector joints = RobotState.getLatestRobotState().jointPosition;
        List<JTextField> jointFields = TabDriver.find(panel, JointPositionVectorPanel.class).getJointPositionFields();
        for (int i = 0; i < 6; i++) {
            // Fields show degrees. The 0.006 tolerance covers a two-decimal display, whose
            // rounding error is at most 0.005.
            assertEquals(Math.toDegrees(joints.getJoint(i)), Double.parseDouble(jointFields.get(i).getText()), 0.006);
        }
        Pose6d tcp = ControllerSocketSender.getTCPPose(joints);
        List<JTextField> poseFields = TabDriver.find(panel, PositionPanel.class).getToolPositionFields();
        for (int i = 0; i < 3; i++) {
            // The first three pose entries are metres, shown in millimetres, so they are scaled by
            // 1000.
            assertEquals(tcp.toArray()[i] * 1000, Double.parseDouble(poseFields.get(i).getText()), 0.006);
        }
        // The text field that shares a parent with the feature combobox shows the TCP name, here
        // "TCP".
        Container featureAndTcp = TabDriver.named(panel, RobotStateView.GEOM_FEATURE_COMBOBOX_NAME).getParent();
        assertEquals("TCP", TabDriver.find(featureAndTcp, JTextField.class).getText());
    }

    @Test
    public void inverseKinematicsOfTheTcpPoseGivesJointsAtThatPose() {
        JointPositionVector joints = new JointPositionVector(0.3, -1.2, 1.4, -1.7, -1.5, 0.4);
        Pose6d pose = ControllerSocketSender.getTCPPose(joints);
        // The robot's current joints serve as qNear, the joints the solver starts near.
        JointPositionVector solved = ControllerSocketSender.getInverseKinematics(pose, RobotState.getLatestRobotState().jointPosition);
        Pose6d reached = ControllerSocketSender.getTCPPose(solved);
        for (int i = 0; i < 6; i++) {
            // Forward kinematics of the solved joints must give back every pose component within
            // 1e-6, whichever joint solution was chosen.
            assertEquals(pose.toArray()[i], reached.toArray()[i], 1e-6);
        }
        // A pose 3 m along base X gets no solution, so null comes back.
        assertNull(ControllerSocketSender.getInverseKinematics(new Pose6d(3, 0, 0, 0, 0, 0), joints));
    }
}
