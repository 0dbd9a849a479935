/*
 * Checks the Move tab's Safe Home and Align buttons and what happens when the robot is not powered
 * on. Both moving buttons lead to AutoMove: the test holds Auto until the robot arrives, then
 * presses Continue and expects the Move tab back. The application is started once for the class,
 * and the Move tab panel is kept in a static field.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.move.automove.AutoMoveTab;
import com.ur.polyscope.controllerinterface.SimulatedController;
import com.ur.polyscope.viewfacade.monitor.RobotRequirementPrompt;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.swing.FlipManager;
import com.ur.view.constants.dev.RobotMode;

import org.junit.BeforeClass;
import org.junit.Test;

public class HomeAndAlignTest {
    private static Injector injector;
    private static MoveTabPanel panel;

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = TabDriver.startOnMoveTab();
        panel = TabDriver.moveTabPanel(injector);
    }

    @Test
    public void safeHomeTakesTheRobotToTheInstallationsSafeHome() throws Exception {
        TabDriver.click(injector, "MoveTab.safeHomeButton");
        TabDriver.holdAuto(injector);
        // Arrival means every joint is within 0.005 rad of the joint vector that
        // SafeHomeMoveToAction holds.
        assertTrue(RobotState.getLatestRobotState().jointPosition.epsilonEquals(
                injector.getInstance(SafeHomeMoveToAction.class).getJointPositionVector(), 0.005));
        TabDriver.click(injector, AutoMoveTab.CONTINUE_BUTTON);
        assertTrue(TabDriver.waitUntil(panel::isShowing));
    }

    @Test
    public void alignTurnsATiltedToolThatPointsDownUntilItPointsStraightDown() throws Exception {
        // Holding RX+ for half a second tilts the tool so that it no longer points straight down.
        TabDriver.hold(TabDriver.find(panel, G5RotateToolPanel.class).getDirectionLabel(TCPDirection.RXPLUS), 500);
        Pose6d before = new Pose6d(RobotState.getLatestRobotState().tool);
        // m22 is the base-Z component of the tool's Z axis, so -1 means straight down. The bounds
        // -0.9 and -0.999 mean a tilt between about 2.6° and 25.8°, because arccos(0.999) ≈ 2.6°
        // and arccos(0.9) ≈ 25.8°.
        double toolZinBaseZ = Pose6dTransformUtils.getRotationMatrix(before.getRot()).m22;
        assertTrue(toolZinBaseZ < -0.9);
        assertTrue(toolZinBaseZ > -0.999);
        TabDriver.click(injector, "MoveTab.alignButton");
        TabDriver.holdAuto(injector);
        Pose6d after = RobotState.getLatestRobotState().tool;
        // Once aligned, the tool Z axis is within 1e-4 of straight down. The next line requires
        // the tool position to stay within 1e-4, so Align only rotates.
        assertEquals(-1, Pose6dTransformUtils.getRotationMatrix(after.getRot()).m22, 1e-4);
        assertTrue(after.getPos().epsilonEquals(before.getPos(), 1e-4));
        // Continue is still showing once the robot has arrived, before it is pressed.
        assertTrue(TabDriver.named(injector.getInstance(FlipManager.class), AutoMoveTab.CONTINUE_BUTTON).isShowing());
        TabDriver.click(injector, AutoMoveTab.CONTINUE_BUTTON);
        assertTrue(TabDriver.waitUntil(panel::isShowing));
    }

    @Test
    public void aRobotThatIsNotPoweredOnPromptsInsteadOfMoving() throws Exception {
        SimulatedController controller = injector.getInstance(SimulatedController.class);
        controller.setRobotMode(RobotMode.POWER_OFF);
        // settle lets the power-off state reach the tab before the click.
        TabDriver.settle();
        try {
            TabDriver.click(injector, "MoveTab.safeHomeButton");
            // The click must have produced a failed robot-requirement prompt, and the Move tab
            // must still be visible, not AutoMove.
            assertNotNull(injector.getInstance(RobotRequirementPrompt.class).getLastFailed());
            assertTrue(TabDriver.moveTabPanel(injector).isVisible());
        } finally {
            // Powers the simulated robot back on even after a failure, so later tests find it
            // running.
            controller.setRobotMode(RobotMode.RUNNING);
            TabDriver.settle();
        }
    }
}
