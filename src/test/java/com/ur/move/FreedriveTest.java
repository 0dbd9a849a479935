/*
 * Checks the Move tab's freedrive button and the dashboard command that limits the pendant's teach
 * button, against a simulated controller. The application is started once for the class, on the
 * Move tab.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.dashboardserver.DashBoardAction;
import com.ur.polyscope.PolyScope;
import com.ur.polyscope.controllerinterface.SimulatedController;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class FreedriveTest {
    private static Injector injector;
    private static SimulatedController controller;

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = TabDriver.startOnMoveTab();
        controller = injector.getInstance(SimulatedController.class);
    }

    /** Holds the freedrive button and tells whether the controller was in freedrive meanwhile. */
    static boolean freedriveWhileHeld(Component button, SimulatedController controller) throws Exception {
        TabDriver.mouse(button, MouseEvent.MOUSE_PRESSED);
        boolean held = controller.isFreedriveMode();
        TabDriver.mouse(button, MouseEvent.MOUSE_RELEASED);
        assertFalse(controller.isFreedriveMode());
        return held;
    }

    @Test
    public void holdingTheFooterButtonFreedrivesUntilReleased() throws Exception {
        // The footer button is found by its component name within the Move tab panel.
        assertTrue(freedriveWhileHeld(TabDriver.named(TabDriver.moveTabPanel(injector), "MoveTab.teachButton"), controller));
    }

    @Test
    public void theDashboardCommandTurnsThePendantsTeachButtonOffOutsideReducedModeAndOnAgain() throws Exception {
        Set<DashBoardAction> dashboard = PolyScope.dashboardActions(injector);
        // Each dashboard command is checked twice: by its exact reply text, and by the
        // controller's teach-button flag right after it.
        assertEquals("Freedrive button is now only available in reduced mode.", PolyScope.dashboard(dashboard, "freedrivemode restricted"));
        assertFalse(controller.isTeachButtonEnabled());
        assertEquals("Freedrive button is now enabled in both reduced and normal mode.", PolyScope.dashboard(dashboard, "freedrivemode enabled"));
        assertTrue(controller.isTeachButtonEnabled());
        // An unknown argument only gets the failure reply. The flag is not checked after it.
        assertEquals("Failed to configure freedrive button.", PolyScope.dashboard(dashboard, "freedrivemode foo"));
    }
}
