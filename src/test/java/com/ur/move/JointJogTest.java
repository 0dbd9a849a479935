/*
 * Checks jogging one joint at a time with the arrows of the Move tab and of the self-test panel.
 * Every case goes through hold, which reads the joint from the latest robot state before and after
 * the press. The tests also check that a powered-off robot prompts instead of moving, and that
 * leaving the tab while an arrow is pressed sends a stop. One application and one simulated
 * controller are shared through static fields.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.SimulatedController;
import com.ur.polyscope.move.JointPositionMovePanel;
import com.ur.polyscope.viewfacade.monitor.RobotRequirementPrompt;
import com.ur.view.constants.dev.RobotMode;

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
        injector = TabDriver.startOnMoveTab();
        controller = injector.getInstance(SimulatedController.class);
    }

    /** Holds the arrow for half a second and returns how far its joint turned. */
    static double hold(Container panel, String arrow, int joint) throws Exception {
        double before = RobotState.getLatestRobotState().jointPosition.getJoint(joint);
        TabDriver.hold(panel, arrow, 500);
        double released = RobotState.getLatestRobotState().jointPosition.getJoint(joint);
        Thread.sleep(200);
        assertEquals(released, RobotState.getLatestRobotState().jointPosition.getJoint(joint), 1e-9);
        return released - before;
    }

    @Test
    public void holdingAnArrowTurnsItsJointUntilReleased() throws Exception {
        MoveTabPanel panel = TabDriver.moveTabPanel(injector);
        // baseRight must turn joint 0 by more than +0.05 rad, and wrist3Left must turn joint 5 by
        // less than -0.05 rad.
        assertTrue(hold(panel, "baseRight", 0) > 0.05);
        assertTrue(hold(panel, "wrist3Left", 5) < -0.05);
    }

    @Test
    public void theSelfTestPanelJogsTheSameWay() throws Exception {
        // The self-test panel comes from the injector, and its arrows are driven through the same
        // hold helper.
        JointPositionMovePanel selfTest = injector.getInstance(JointPositionMovePanel.class);
        assertTrue(hold(selfTest.getPanel(), "shoulderRight", 1) > 0.05);
    }

    @Test
    public void aPoweredOffRobotPromptsAndDoesNotMove() throws Exception {
        controller.setRobotMode(RobotMode.POWER_OFF);
        // Gives the new robot mode time to reach the application before the press.
        Thread.sleep(100);
        try {
            // Counts the scripts already sent, so only scripts sent during this hold are searched
            // for a speedj.
            int sent = controller.getScripts().size();
            assertEquals(0, hold(TabDriver.moveTabPanel(injector), "elbowRight", 2), 1e-9);
            assertNotNull(injector.getInstance(RobotRequirementPrompt.class).getLastFailed());
            assertFalse(controller.getScripts().subList(sent, controller.getScripts().size()).toString().contains("speedj"));
        } finally {
            controller.setRobotMode(RobotMode.RUNNING);
            Thread.sleep(100);
        }
    }

    @Test
    public void leavingTheTabWhileJoggingStopsTheProgram() throws Exception {
        MoveTabPanel panel = TabDriver.moveTabPanel(injector);
        // Presses without a release, so the arrow is still held when the tab is left.
        TabDriver.mouse(TabDriver.named(panel, "elbowLeft"), MouseEvent.MOUSE_PRESSED);
        SwingUtilities.invokeAndWait(() -> panel.exit());
        // The last script sent must begin with "stop program".
        assertTrue(controller.getScripts().get(controller.getScripts().size() - 1).startsWith("stop program"));
        // Re-enters the tab with null so the later tests find it active again.
        SwingUtilities.invokeAndWait(() -> panel.enter(null));
    }
}
