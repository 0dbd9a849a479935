/*
 * Checks the pose editor that opens from a field of the Move tab. A typed TCP height or joint
 * angle, once confirmed with OK, leads to AutoMove and the robot ends there. Bad, out-of-range and
 * unreachable values are reported, and Cancel leaves the robot still. The last test covers
 * AutoMove's Manual button under a denied MOVE privilege and while allowed. Values are typed
 * through the keypad window that each editor field opens.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.poseeditor.G5PoseEditorPanel;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.security.LockablePrivilegeLevel;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.security.Privilege;
import com.ur.swing.FlipManager;
import com.ur.swing.dialog.SwingDialogs;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class PoseEditTest {
    private static Injector injector;
    private static MoveTabPanel moveTab;

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = TabDriver.startOnMoveTab();
        moveTab = TabDriver.moveTabPanel(injector);
    }

    /** Presses a field of the Move tab, which opens the pose editor on the current position. */
    private static G5PoseEditorPanel openEditor(JTextField moveTabField) throws Exception {
        // Pressing a field of the Move tab is what opens the editor. The editor is then searched
        // for among the FlipManager's cards.
        TabDriver.mouse(moveTabField, MouseEvent.MOUSE_PRESSED);
        G5PoseEditorPanel editor = TabDriver.find(injector.getInstance(FlipManager.class), G5PoseEditorPanel.class);
        assertTrue(TabDriver.waitUntil(editor::isShowing));
        TabDriver.settle();
        return editor;
    }

    /** Presses the editor's field, types the value on the keypad that opens and presses the keypad's OK. */
    static JTextField type(Container editor, String field, String value) throws Exception {
        JTextField text = (JTextField) TabDriver.named(editor, field);
        TabDriver.mouse(text, MouseEvent.MOUSE_PRESSED);
        SwingUtilities.invokeAndWait(() -> {
            // Runs on the event thread and finds the showing window named "NumberPicker". get()
            // throws if no keypad opened, and the text is set and OK pressed within the same call.
            Window keypad = Arrays.stream(Window.getWindows())
                    .filter(each -> "NumberPicker".equals(each.getName()) && each.isShowing()).findFirst().get();
            ((JTextField) TabDriver.named(keypad, "NumberPicker.entry")).setText(value);
            ((JButton) TabDriver.named(keypad, "NumberPicker.ok")).doClick();
        });
        TabDriver.settle();
        return text;
    }

    private static JButton button(G5PoseEditorPanel editor, String text) {
        // Finds the editor's button by its exact label.
        return TabDriver.find(editor, JButton.class, each -> text.equals(each.getText()));
    }

    /**
     * OK must lead to AutoMove. Auto is then held until arrival, and Continue must bring back the
     * Move tab.
     */
    private static void pressAndAutoMove(G5PoseEditorPanel editor) throws Exception {
        SwingUtilities.invokeAndWait(button(editor, "OK")::doClick);
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.holdAuto(injector);
        TabDriver.click(injector, AutoMoveTab.CONTINUE_BUTTON);
        assertTrue(TabDriver.waitUntil(moveTab::isShowing));
    }

    static String format(double value) {
        // Locale.ROOT keeps '.' as the decimal mark whatever the default locale, so the keypad
        // gets "562.50" for 562.5.
        return String.format(Locale.ROOT, "%.2f", value);
    }

    @Test
    public void aTypedZTakesTheTcpThereAfterAuto() throws Exception {
        Pose6d before = new Pose6d(RobotState.getLatestRobotState().tool);
        G5PoseEditorPanel editor = openEditor(TabDriver.find(moveTab, PositionPanel.class).getToolPositionFields().get(2));
        // The Z field is in millimetres. The current Z times 1000, plus 50, asks for 50 mm higher,
        // which is checked below as 0.05 m within 1e-4 while X stays put.
        type(editor, "toolZInputField.PoseEditorPanel", format(before.getZ() * 1000 + 50));
        pressAndAutoMove(editor);
        Pose6d after = RobotState.getLatestRobotState().tool;
        assertEquals(before.getZ() + 0.05, after.getZ(), 1e-4);
        assertEquals(before.getX(), after.getX(), 1e-4);
    }

    @Test
    public void aTypedJointAngleTakesThatJointThereAfterAuto() throws Exception {
        JointPositionVector before = RobotState.getLatestRobotState().jointPosition;
        G5PoseEditorPanel editor = openEditor(TabDriver.find(moveTab, JointPositionVectorPanel.class).getJointPositionFields().get(0));
        // Joint angles are typed in degrees, here 10° more on joint 0. The 1e-3 rad tolerance
        // covers the 0.005° display rounding, which is about 8.7e-5 rad.
        type(editor, "joint1InputField.PoseEditorPanel", format(Math.toDegrees(before.getJoint(0)) + 10));
        pressAndAutoMove(editor);
        assertEquals(before.getJoint(0) + Math.toRadians(10), RobotState.getLatestRobotState().jointPosition.getJoint(0), 1e-3);
        assertEquals(before.getJoint(1), RobotState.getLatestRobotState().jointPosition.getJoint(1), 1e-3);
    }

    @Test
    public void badValuesGiveTheirMessagesAndCancelChangesNothing() throws Exception {
        JointPositionVector before = RobotState.getLatestRobotState().jointPosition;
        TextResource text = injector.getInstance(TextResource.class);
        SwingDialogs dialogs = injector.getInstance(SwingDialogs.class);
        G5PoseEditorPanel editor = openEditor(TabDriver.find(moveTab, PositionPanel.class).getToolPositionFields().get(0));
        // The editor was opened from the X field, but any field of the open editor can be typed
        // into.
        type(editor, "toolZInputField.PoseEditorPanel", "abc");
        assertEquals(text.notANumber(), dialogs.getLastMessage());
        TabDriver.closeDialogs();
        type(editor, "joint2InputField.PoseEditorPanel", "400");
        // 400° on joint 2 is outside the -360° to 360° range that the message gives.
        assertEquals(text.valueOutOfRange(-360, "\u00b0", 360), dialogs.getLastMessage());
        TabDriver.closeDialogs();

        type(editor, "toolZInputField.PoseEditorPanel", "5000");
        // 5000 mm is out of reach. The editor shows the unreachable-pose label and disables OK,
        // and no dialog is used.
        assertTrue(TabDriver.find(editor, JLabel.class, label -> text.unreachablePose().equals(label.getText())).isShowing());
        assertFalse(button(editor, "OK").isEnabled());

        SwingUtilities.invokeAndWait(button(editor, "Cancel")::doClick);
        assertTrue(TabDriver.waitUntil(moveTab::isShowing));
        TabDriver.settle();
        assertTrue(moveTab.isShowing());
        // Uses exact equality: after Cancel the robot must not have moved at all.
        assertEquals(before, RobotState.getLatestRobotState().jointPosition);
    }

    @Test
    public void manualShowsTheTargetOnTheMoveTabAndOkReturnsToAutoMove() throws Exception {
        JointPositionVector target = new JointPositionVector(0.3, -1.5, 1.5, -1.5, -1.5, 0.2);
        Privilege<LockablePrivilegeLevel> move = injector.getInstance(Privileges.class).getPrivilege(LockableRestrictedPoint.MOVE);
        // The restriction is keyed to this test object, so removeRestrictions(this) below lifts
        // only it.
        move.addMaximumRestriction(this, LockablePrivilegeLevel.DENIED);
        SwingUtilities.invokeAndWait(() -> moveTab.stackCurrentCardAndSwitchTo(AutoMoveTab.class, target));
        assertTrue(TabDriver.autoMoveTabShows(injector));
        // a tap on Auto stops the robot short of the target, where the tab shows its simulated move again
        TabDriver.hold(injector.getInstance(FlipManager.class), AutoMoveTab.AUTO_MOVE_BUTTON, 300);
        // Waits until the robot state is no longer real, which means the simulated move is shown
        // again.
        assertTrue(TabDriver.waitUntil(() -> !RobotState.getLatestRobotState().real));
        boolean manualEnabled = TabDriver.named(injector.getInstance(FlipManager.class), AutoMoveTab.MANUAL_MOVE_BUTTON).isEnabled();
        move.removeRestrictions(this);
        TabDriver.click(injector, AutoMoveTab.EXIT_BUTTON);
        assertTrue(TabDriver.waitUntil(moveTab::isShowing));
        // The Manual state is read while MOVE is denied but asserted only after the restriction is
        // removed and AutoMove is left. A failure therefore does not leave the privilege denied.
        assertFalse(manualEnabled);
        SwingUtilities.invokeAndWait(() -> moveTab.stackCurrentCardAndSwitchTo(AutoMoveTab.class, target));
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.click(injector, AutoMoveTab.MANUAL_MOVE_BUTTON);
        assertTrue(TabDriver.waitUntil(moveTab::isShowing));
        // While the Move tab shows a Manual target, Safe Home is disabled.
        assertFalse(TabDriver.named(moveTab, "MoveTab.safeHomeButton").isEnabled());
        // The joint 0 indicator carries the AutoMove target as its target position.
        assertEquals(target.getJoint(0), TabDriver.find(moveTab, JointPositionVectorPanel.class)
                .getJointPositionIndicators().get(0).getTargetPosition(), 1e-9);
        JButton ok = TabDriver.find(moveTab, JButton.class, each -> "OK".equals(each.getText()));
        assertTrue(ok.isVisible());
        SwingUtilities.invokeAndWait(ok::doClick);
        // OK on the Move tab goes back to AutoMove, not straight to the Move tab.
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.click(injector, AutoMoveTab.EXIT_BUTTON);
        assertTrue(TabDriver.waitUntil(moveTab::isShowing));
        // Safe Home is enabled again once AutoMove is exited.
        assertTrue(TabDriver.named(moveTab, "MoveTab.safeHomeButton").isEnabled());
    }
}
