/*
 * Drives the AutoMove screen that the Program tab opens before a run, once for each kind of
 * done-extension: continue, play, step, and play with a three-position enabling device. For each
 * one it checks what the Program tab is asked to do afterwards. All tests share one application
 * started on the Move tab, and one simulated controller, through static fields set once in
 * startPolyScope. Before each test, nextTarget picks a fresh joint target and records how many
 * Program-tab requests exist, so requested() reports only what this test caused. autoMoveWith
 * opens AutoMove with the chosen extension, holdAuto or the enabling device moves the robot, and
 * press returns to the Move tab.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.move.automove.AutoMoveAndPlay;
import com.ur.move.automove.AutoMoveAndPlayWith3PE;
import com.ur.move.automove.AutoMoveAndStep;
import com.ur.move.automove.AutoMoveContinuePanel;
import com.ur.move.automove.AutoMoveDoneUiExtension;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.automove.NeedToAutoMoveRobot;
import com.ur.polyscope.controllerinterface.SimulatedController;
import com.ur.polyscope.viewfacade.program.ProgramUiControlImpl;
import com.ur.swing.FlipManager;
import com.ur.view.constants.dev.TPButtonState;
import com.ur.view.constants.dev.TPType;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AutoMoveDoneTest {
    private static Injector injector;
    private static SimulatedController controller;
    private static ProgramUiControlImpl programTab;
    /**
     * Static, so it keeps growing across tests: nextTarget adds 0.1 before each one, giving
     * base-joint targets of 0.2, 0.3, and so on radians. Each target is 0.1 rad from the last one,
     * far outside the 0.005 tolerance of atTarget.
     */
    private static double base = 0.1;

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = TabDriver.startOnMoveTab();
        controller = injector.getInstance(SimulatedController.class);
        programTab = (ProgramUiControlImpl) injector.getInstance(com.ur.polyscope.viewfacade.program.ProgramUiControl.class);
    }

    private JointPositionVector target;
    /**
     * Index into programTab.getRequests() where this test's requests begin. Set before anything in
     * the test can add a request.
     */
    private int requestsBefore;

    @Before
    public void nextTarget() {
        requestsBefore = programTab.getRequests().size();
        base += 0.1;
        target = new JointPositionVector(base, -1.5, 1.5, -1.5, -1.5, 0);
    }

    /** Does the Program tab's part: takes the extension, asks it to move to the program's start and shows AutoMove. */
    private <T extends AutoMoveDoneUiExtension> T autoMoveWith(Class<T> type) throws Exception {
        // Picks the bound extension whose class is exactly the requested one, so a subclass would
        // not match. get() throws if no such extension is in the injected set.
        T extension = type.cast(injector.getInstance(Key.get(new TypeLiteral<java.util.Set<AutoMoveDoneUiExtension>>() {}))
                .stream().filter(each -> each.getClass() == type).findFirst().get());
        // Runs on the Swing event thread, as the Program tab would. It asks for a move to the
        // target under the node name "Waypoint_1", and the FlipManager shows the AutoMove card.
        SwingUtilities.invokeAndWait(() -> ((NeedToAutoMoveRobot) extension).moveTo(target, "Waypoint_1")
                .requestToMoveTo(injector.getInstance(FlipManager.class)));
        assertTrue(TabDriver.autoMoveTabShows(injector));
        return extension;
    }

    private static void press(AutoMoveDoneUiExtension extension, String button) throws Exception {
        AbstractButton pressed = (AbstractButton) TabDriver.named((Container) extension, button);
        // Waits until the button is on screen before clicking, because the card switch can lag
        // behind the robot state.
        assertTrue(TabDriver.waitUntil(pressed::isShowing));
        SwingUtilities.invokeAndWait(pressed::doClick);
        // After the click, waits for the Move tab. So each press also checks that the button
        // leaves AutoMove.
        assertTrue(TabDriver.waitUntil(TabDriver.moveTabPanel(injector)::isShowing));
    }

    /** What the Program tab was asked to do since the test began. */
    private String requested() {
        // Joins only the requests made after requestsBefore, separated by spaces. It gives "" when
        // there were none, and "play play" when play was asked twice.
        return String.join(" ", programTab.getRequests().subList(requestsBefore, programTab.getRequests().size()));
    }

    private boolean atTarget() {
        // True when every joint is within 0.005 rad of the target.
        return RobotState.getLatestRobotState().jointPosition.epsilonEquals(target, 0.005);
    }

    @Test
    public void continueReturnsAtTheTarget() throws Exception {
        AutoMoveContinuePanel extension = autoMoveWith(AutoMoveContinuePanel.class);
        TabDriver.holdAuto(injector);
        assertTrue(atTarget());
        press(extension, AutoMoveTab.CONTINUE_BUTTON);
        // Continue must return without asking the Program tab to do anything.
        assertEquals("", requested());
    }

    @Test
    public void playPlaysFromTheStartingNodeAndCancelDoesNot() throws Exception {
        AutoMoveAndPlay extension = autoMoveWith(AutoMoveAndPlay.class);
        TabDriver.holdAuto(injector);
        // Looked up by the Continue button's name. For this extension that button is labelled as a
        // Play button naming the program.
        AbstractButton play = (AbstractButton) TabDriver.named(extension, AutoMoveTab.CONTINUE_BUTTON);
        assertEquals("<html>Play from:<br>Robot Program</html>", play.getText());
        press(extension, AutoMoveTab.EXIT_BUTTON);
        assertEquals("", requested());

        // @Before runs only once per test, so the second half calls nextTarget itself. This gives
        // a new target and restarts the request count after the exit.
        nextTarget();
        autoMoveWith(AutoMoveAndPlay.class);
        TabDriver.holdAuto(injector);
        press(extension, AutoMoveTab.CONTINUE_BUTTON);
        assertTrue(atTarget());
        // Polls rather than asserting at once, so a play request that arrives after the Move tab
        // shows still counts.
        assertTrue(TabDriver.waitUntil(() -> "play".equals(requested())));
    }

    @Test
    public void stepStepsTheProgram() throws Exception {
        AutoMoveAndStep extension = autoMoveWith(AutoMoveAndStep.class);
        TabDriver.holdAuto(injector);
        press(extension, AutoMoveTab.CONTINUE_BUTTON);
        assertTrue(TabDriver.waitUntil(() -> "step".equals(requested())));
    }

    @Test
    public void theEnablingDevicesButtonMovesTheRobotAndPressedAgainPlays() throws Exception {
        // The pendant is switched to a three-position enabling device, released, before AutoMove
        // opens. The robot must then wait for the press rather than move at once.
        controller.setTeachPendant(TPType.THREE_POSITION_ENABLING, TPButtonState.RELEASED);
        try {
            AutoMoveAndPlayWith3PE extension = autoMoveWith(AutoMoveAndPlayWith3PE.class);
            // Lets the released state reach the tab before the press.
            TabDriver.settle();
            controller.setTeachPendant(TPType.THREE_POSITION_ENABLING, TPButtonState.PRESSED);
            TabDriver.waitForTheRobotToMoveAndRest();
            assertTrue(TabDriver.waitUntil(extension::isShowing));
            assertTrue(atTarget());
            controller.setTeachPendant(TPType.THREE_POSITION_ENABLING, TPButtonState.RELEASED);
            // Waits until the controller itself reports the release. Only then does the next press
            // count as a new press rather than the first one still held.
            assertTrue(TabDriver.waitUntil(() ->
                    controller.getAdditionalInfo().lastProvider().get().getTPButtonState() == TPButtonState.RELEASED));
            controller.setTeachPendant(TPType.THREE_POSITION_ENABLING, TPButtonState.PRESSED);
            // the tab asks to play on each robot state that finds the button pressed, until it has left
            assertTrue(TabDriver.waitUntil(() -> requested().matches("play( play)*")));
            assertTrue(TabDriver.waitUntil(TabDriver.moveTabPanel(injector)::isShowing));
        } finally {
            // Puts back a standard, released pendant even when an assertion failed, so the other
            // tests do not start with an enabling device.
            controller.setTeachPendant(TPType.STANDARD, TPButtonState.RELEASED);
        }
    }
}
