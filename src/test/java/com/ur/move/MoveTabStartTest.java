package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.PolyScope;
import com.ur.swing.FlipManager;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class MoveTabStartTest {
    private static Injector injector;

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = PolyScope.start();
        SwingUtilities.invokeAndWait(() -> injector.getInstance(FlipManager.class).switchTo(MoveTab.class));
    }

    static <T> T find(Container container, Class<T> type) {
        for (Component each : container.getComponents()) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
            if (each instanceof Container && find((Container) each, type) != null) {
                return find((Container) each, type);
            }
        }
        return null;
    }

    @Test
    public void moveTabIsEnteredAndShowsTheRobotJoints() throws Exception {
        MoveTabPanel panel = injector.getInstance(MoveTabPanel.class);
        assertTrue(panel instanceof G5MoveTabPanel);
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(panel.isVisible());
        JointPositionVectorPanel joints = find(panel, JointPositionVectorPanel.class);
        assertEquals("-90.00", joints.getJointPositionFields().get(1).getText());
        assertEquals("90.00", joints.getJointPositionFields().get(2).getText());
    }

    @Test
    public void inverseKinematicsOfTheTcpPoseGivesJointsAtThatPose() {
        JointPositionVector joints = new JointPositionVector(0.3, -1.2, 1.4, -1.7, -1.5, 0.4);
        Pose6d pose = ControllerSocketSender.getTCPPose(joints);
        JointPositionVector solved = ControllerSocketSender.getInverseKinematics(pose, RobotState.getLatestRobotState().jointPosition);
        Pose6d reached = ControllerSocketSender.getTCPPose(solved);
        for (int i = 0; i < 6; i++) {
            assertEquals(pose.toArray()[i], reached.toArray()[i], 1e-6);
        }
        assertNull(ControllerSocketSender.getInverseKinematics(new Pose6d(3, 0, 0, 0, 0, 0), joints));
    }
}
