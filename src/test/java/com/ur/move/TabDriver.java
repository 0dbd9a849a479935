package com.ur.move;

import com.google.inject.Injector;
import com.ur.polyscope.PolyScope;
import com.ur.swing.FlipManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Starts the program as the launcher does and drives the tab's components as the operator would
 */
class TabDriver {

    static Injector startOnMoveTab() throws Exception {
        Injector injector = PolyScope.start();
        SwingUtilities.invokeAndWait(() -> injector.getInstance(FlipManager.class).switchTo(MoveTab.class));
        return injector;
    }

    /** The Move tab's panel that the card area shows. */
    static MoveTabPanel moveTabPanel(Injector injector) {
        return find(injector.getInstance(FlipManager.class), MoveTabPanel.class);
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

    /** Presses the named component, holds it for the given time and releases it. */
    static void hold(Container container, String name, long millis) throws Exception {
        hold(named(container, name), millis);
    }

    static void hold(Component component, long millis) throws Exception {
        mouse(component, MouseEvent.MOUSE_PRESSED);
        Thread.sleep(millis);
        mouse(component, MouseEvent.MOUSE_RELEASED);
        Thread.sleep(100);
    }

    /** Lets the simulated robot publish, and the tab take, a few more states. */
    static void settle() throws Exception {
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
    }
}
