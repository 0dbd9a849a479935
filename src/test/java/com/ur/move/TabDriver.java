package com.ur.move;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.move.automove.AutoMoveTab;
import com.ur.polyscope.PolyScope;
import com.ur.swing.FlipManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the program as the launcher does and drives the tab's components as the operator would
 */
class TabDriver {

    static Injector startOnMoveTab() throws Exception {
        Injector injector = PolyScope.start();
        PolyScope.show(injector);
        return injector;
    }

    /** The Move tab's panel that the card area shows. */
    static MoveTabPanel moveTabPanel(Injector injector) {
        return find(injector.getInstance(FlipManager.class), MoveTabPanel.class);
    }

    static <T> T find(Container container, Class<T> type) {
        return find(container, type, each -> true);
    }

    /** The first component of the type that passes the test, depth first. */
    static <T> T find(Container container, Class<T> type, Predicate<T> test) {
        // Depth first in component order. Returns null when nothing matches.
        for (Component each : container.getComponents()) {
            if (type.isInstance(each) && test.test(type.cast(each))) {
                return type.cast(each);
            }
            // A subtree holding a match is searched twice. The second search returns the same
            // first match.
            if (each instanceof Container && find((Container) each, type, test) != null) {
                return find((Container) each, type, test);
            }
        }
        return null;
    }

    /**
     * Matches Component.getName(). Returns null if no component has the name.
     */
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

    /**
     * A synthetic button-1 event at (5, 5) in the component, dispatched on the event thread. id is
     * MOUSE_PRESSED or MOUSE_RELEASED.
     */
    static void mouse(Component component, int id) throws Exception {
        SwingUtilities.invokeAndWait(() -> component.dispatchEvent(
                new MouseEvent(component, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /** Presses the named component, holds it for the given time and releases it. */
    static void hold(Container container, String name, long millis) throws Exception {
        hold(named(container, name), millis);
    }

    static void hold(Component component, long millis) throws Exception {
        mouse(component, MouseEvent.MOUSE_PRESSED);
        Thread.sleep(millis);
        mouse(component, MouseEvent.MOUSE_RELEASED);
        // Gives the release 100 ms to take effect before the caller reads the robot state.
        Thread.sleep(100);
    }

    /** Holds the AutoMove tab's Auto button until the real robot has moved and come to rest, then releases it. */
    static void holdAuto(Injector injector) throws Exception {
        Component auto = named(injector.getInstance(FlipManager.class), AutoMoveTab.AUTO_MOVE_BUTTON);
        mouse(auto, MouseEvent.MOUSE_PRESSED);
        waitForTheRobotToMoveAndRest();
        mouse(auto, MouseEvent.MOUSE_RELEASED);
    }

    /** Waits, up to thirty seconds, until the real robot has moved and come to rest. */
    static void waitForTheRobotToMoveAndRest() throws Exception {
        // still counts 100 ms polls in a row at rest after movement. So 5 means half a second at
        // rest, and 300 polls cap the wait at 30 s.
        JointPositionVector last = RobotState.getLatestRobotState().jointPosition;
        boolean moved = false;
        // On timeout this returns silently, and the caller's later asserts fail instead.
        for (int still = 0, waited = 0; still < 5 && waited < 300; waited++) {
            Thread.sleep(100);
            RobotState state = RobotState.getLatestRobotState();
            boolean resting = state.real && !state.programRunning && state.jointPosition.equals(last);
            // moved keeps a robot that has not started yet from counting as at rest. Only real
            // states count.
            moved |= state.real && !state.jointPosition.equals(last);
            still = moved && resting ? still + 1 : 0;
            last = state.jointPosition;
        }
    }

    /** Clicks the named button wherever it is in PolyScope's window. */
    static void click(Injector injector, String name) throws Exception {
        // Searching the whole window also finds buttons outside the card area. A missing name
        // gives NullPointerException, and a non-button gives ClassCastException.
        Container window = SwingUtilities.getWindowAncestor(injector.getInstance(FlipManager.class));
        AbstractButton button = (AbstractButton) named(window, name);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Waits up to five seconds for the condition, lets the event the tab is handling end; tells whether it came true. */
    static boolean waitUntil(BooleanSupplier condition) throws Exception {
        // At most 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // Runs after every event already queued, so the final check sees what the tab has done
        // with them.
        SwingUtilities.invokeAndWait(() -> { });
        return condition.getAsBoolean();
    }

    static boolean autoMoveTabShows(Injector injector) throws Exception {
        return waitUntil(() -> {
            // Null until the AutoMove tab has been added to the card area.
            AutoMoveTab autoMoveTab = find(injector.getInstance(FlipManager.class), AutoMoveTab.class);
            return autoMoveTab != null && autoMoveTab.isShowing();
        });
    }

    /** Presses OK on the message dialogs that are open. */
    static void closeDialogs() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window each : Window.getWindows()) {
                // Only visible windows with this name are closed.
                if ("SwingDialogs.dialog".equals(each.getName()) && each.isShowing()) {
                    each.dispose();
                }
            }
        });
    }

    /** Lets the simulated robot publish, and the tab take, a few more states. */
    static void settle() throws Exception {
        // 200 ms for new states to arrive, then a drain of the event queue so the tab has taken
        // them.
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
    }
}
