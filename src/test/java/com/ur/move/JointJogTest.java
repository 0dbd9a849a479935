package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.polyscope.PolyScope;
import com.ur.polyscope.controllerinterface.SimulatedController;
import com.ur.polyscope.move.JointPositionMovePanel;
import com.ur.polyscope.viewfacade.monitor.RobotRequirementPrompt;
import com.ur.swing.FlipManager;
import com.ur.view.constants.dev.RobotMode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class JointJogTest {
    private static Injector injector;
    private static SimulatedController controller;

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = PolyScope.start();
        controller = injector.getInstance(SimulatedController.class);
        SwingUtilities.invokeAndWait(() -> injector.getInstance(FlipManager.class).switchTo(MoveTab.class));
    }

    static Component named(Container container, String name) {
        for (Component each : container.getComponents()) {
            if (name.equals(each.getName())) {
                return each;
            }
            if (each instanceof Container && named((Container) each, name) != null) {
                return named((Container) each, name);
            }
        }
        return null;
    }

    static void mouse(Component component, int id) throws Exception {
        SwingUtilities.invokeAndWait(() -> component.dispatchEvent(
                new MouseEvent(component, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /** Holds the arrow for half a second and returns how far its joint turned. */
    static double hold(Container panel, String arrow, int joint) throws Exception {
        Component label = named(panel, arrow);
        double before = RobotState.getLatestRobotState().jointPosition.getJoint(joint);
        mouse(label, MouseEvent.MOUSE_PRESSED);
        Thread.sleep(500);
        mouse(label, MouseEvent.MOUSE_RELEASED);
        Thread.sleep(100);
        double released = RobotState.getLatestRobotState().jointPosition.getJoint(joint);
        Thread.sleep(200);
        assertEquals(released, RobotState.getLatestRobotState().jointPosition.getJoint(joint), 1e-9);
        return released - before;
    }

    @Test
    public void holdingAnArrowTurnsItsJointUntilReleased() throws Exception {
        MoveTabPanel panel = injector.getInstance(MoveTabPanel.class);
        assertTrue(hold(panel, "baseRight", 0) > 0.05);
        assertTrue(hold(panel, "wrist3Left", 5) < -0.05);
    }

    @Test
    public void theSelfTestPanelJogsTheSameWay() throws Exception {
        JointPositionMovePanel selfTest = injector.getInstance(JointPositionMovePanel.class);
        assertTrue(hold(selfTest.getPanel(), "shoulderRight", 1) > 0.05);
    }

    @Test
    public void aPoweredOffRobotPromptsAndDoesNotMove() throws Exception {
        controller.setRobotMode(RobotMode.POWER_OFF);
        Thread.sleep(100);
        try {
            int sent = controller.getScripts().size();
            assertEquals(0, hold(injector.getInstance(MoveTabPanel.class), "elbowRight", 2), 1e-9);
            assertNotNull(injector.getInstance(RobotRequirementPrompt.class).getLastFailed());
            assertFalse(controller.getScripts().subList(sent, controller.getScripts().size()).toString().contains("speedj"));
        } finally {
            controller.setRobotMode(RobotMode.RUNNING);
            Thread.sleep(100);
        }
    }

    @Test
    public void leavingTheTabWhileJoggingStopsTheProgram() throws Exception {
        MoveTabPanel panel = injector.getInstance(MoveTabPanel.class);
        mouse(named(panel, "elbowLeft"), MouseEvent.MOUSE_PRESSED);
        SwingUtilities.invokeAndWait(() -> panel.exit());
        assertTrue(controller.getScripts().get(controller.getScripts().size() - 1).startsWith("stop program"));
        SwingUtilities.invokeAndWait(() -> panel.enter(null));
    }
}
