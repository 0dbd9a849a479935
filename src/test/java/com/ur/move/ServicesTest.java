/*
 * Checks the services that other code uses to move the robot or ask for a position. Requests go
 * through RobotMovement with a factory request, through PositionRequester, and through the legacy
 * MoveRequester. One Answers object collects the callbacks of a request as strings, and got()
 * polls for a given one. Far targets go through AutoMove, a target the robot is already at
 * completes with a message, and unreachable targets answer with an error type.
 */
package com.ur.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.poseeditor.PoseRequest;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.move.AutoMoveCallback;
import com.ur.polyscope.move.MoveRequestErrorType;
import com.ur.polyscope.move.MoveRequestFactory;
import com.ur.polyscope.move.RobotMovement;
import com.ur.polyscope.move.legacy.MoveCallback;
import com.ur.polyscope.move.legacy.MoveRequester;
import com.ur.polyscope.move.legacy.PositionRequester;
import com.ur.polyscope.valueobjects.value.JointConfiguration;
import com.ur.polyscope.valueobjects.value.ToolPosition;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.swing.dialog.SwingDialogs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServicesTest {
    private static Injector injector;

    /** The card of another bundle that asks the Move tab for a position. */
    public static class CallerCard extends CardPanel {
    }

    /** Records what the services answer, as "complete", "cancel", "error UNREACHABLE_POSE" or "ok [joints]". */
    private static class Answers implements AutoMoveCallback, MoveCallback {
        /**
         * A copy-on-write list, so callbacks can add to it while the test thread reads it through
         * got() without locking.
         */
        final List<String> answers = new CopyOnWriteArrayList<>();

        public void onComplete() {
            answers.add("complete");
        }

        public void onCancel() {
            answers.add("cancel");
        }

        public void onError(MoveRequestErrorType errorType) {
            answers.add("error " + errorType);
        }

        public void onOk(JointPositionVector joints, Pose6d pose) {
            answers.add("ok " + joints);
        }

        /**
         * Polls until the exact string is recorded. Order and any other answers are ignored.
         */
        boolean got(String answer) throws Exception {
            return TabDriver.waitUntil(() -> answers.contains(answer));
        }
    }

    @BeforeClass
    public static void startPolyScope() throws Exception {
        injector = TabDriver.startOnMoveTab();
    }

    private static Pose6d tcpRaisedBy(double dz) {
        // Starts from the latest TCP pose and adds dz metres to its Z, so tcpRaisedBy(0) asks for
        // the current pose.
        Pose6d pose = new Pose6d(RobotState.getLatestRobotState().tool);
        pose.getPos().z += dz;
        return pose;
    }

    private static void move(Object target, Answers answers) {
        MoveRequestFactory factory = injector.getInstance(MoveRequestFactory.class);
        // A Pose6d becomes a ToolPosition built from its six values. Anything else is cast to
        // JointPositionVector and becomes a JointConfiguration.
        injector.getInstance(RobotMovement.class).moveTo(target instanceof Pose6d
                ? factory.createMoveRequest(new ToolPosition(((Pose6d) target).toArray()), answers)
                : factory.createMoveRequest(new JointConfiguration(((JointPositionVector) target).getJoints()), answers));
    }

    @Test
    public void aFarPoseCompletesAfterAuto() throws Exception {
        Pose6d target = tcpRaisedBy(0.1);
        Answers answers = new Answers();
        move(target, answers);
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.holdAuto(injector);
        TabDriver.click(injector, AutoMoveTab.CONTINUE_BUTTON);
        assertTrue(answers.got("complete"));
        assertEquals(target.getZ(), RobotState.getLatestRobotState().tool.getZ(), 1e-4);
        assertTrue(TabDriver.waitUntil(TabDriver.moveTabPanel(injector)::isShowing));
    }

    @Test
    public void aPoseTheRobotIsAtIsAlreadyThere() throws Exception {
        Answers answers = new Answers();
        // The robot is already at the target, so the request completes without AutoMove and shows
        // the already-there message, which is then closed.
        move(tcpRaisedBy(0), answers);
        assertTrue(answers.got("complete"));
        assertEquals(injector.getInstance(TextResource.class).robotIsAlreadAtThisPosition(),
                injector.getInstance(SwingDialogs.class).getLastMessage());
        TabDriver.closeDialogs();
    }

    @Test
    public void unreachablePosesAndJointsOutsideTheirLimitsAreErrors() throws Exception {
        Answers answers = new Answers();
        move(new Pose6d(3, 0, 0, 0, 0, 0), answers);
        // Both requests are sent before either answer is awaited. got() uses contains, so the
        // order of the two errors does not matter. 7 rad on the base is about 401°.
        move(new JointPositionVector(7, -1.6, 1.4, -1.4, -1.57, 0), answers);
        assertTrue(answers.got("error " + MoveRequestErrorType.UNREACHABLE_POSE));
        assertTrue(answers.got("error " + MoveRequestErrorType.INVALID_JOINT_POSITIONS));
    }

    @Test
    public void aRequestedPositionIsHandedBackOnOkAndNotOnCancel() throws Exception {
        FlipManager flipManager = injector.getInstance(FlipManager.class);
        // Runs the same flow once for OK and once for Cancel. Each round starts on the caller's
        // card, so showing it again afterwards proves the Move tab returned there.
        for (String button : new String[] {"OK", "Cancel"}) {
            Answers answers = new Answers();
            SwingUtilities.invokeAndWait(() -> flipManager.switchTo(CallerCard.class));
            CallerCard caller = TabDriver.find(flipManager, CallerCard.class);
            SwingUtilities.invokeAndWait(() -> injector.getInstance(PositionRequester.class).requestPosition(caller, answers));
            MoveTabPanel panel = TabDriver.moveTabPanel(injector);
            assertTrue(panel.isShowing());
            JButton press = TabDriver.find(panel, JButton.class, each -> button.equals(each.getText()));
            SwingUtilities.invokeAndWait(press::doClick);
            // OK must hand back the robot's latest joints, compared through their string form.
            // Cancel must answer only "cancel".
            assertTrue(answers.got(button.equals("OK") ? "ok " + RobotState.getLatestRobotState().jointPosition : "cancel"));
            // Exactly one answer per round, so OK gives no cancel and Cancel gives no ok.
            assertEquals(1, answers.answers.size());
            assertTrue(caller.isShowing());
        }
        // Returns to the Move tab for the tests that follow.
        SwingUtilities.invokeAndWait(() -> flipManager.switchTo(MoveTab.class));
    }

    @Test
    public void theLegacyMoveRequesterAutoMovesToTheTarget() throws Exception {
        JointPositionVector target = new JointPositionVector(0.2, -1.5, 1.5, -1.5, -1.5, 0.1);
        SwingUtilities.invokeAndWait(() -> injector.getInstance(MoveRequester.class)
                .requestMove(TabDriver.moveTabPanel(injector), target));
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.holdAuto(injector);
        // The legacy joint request must end with every joint within 0.005 rad of the target.
        assertTrue(RobotState.getLatestRobotState().jointPosition.epsilonEquals(target, 0.005));
        TabDriver.click(injector, AutoMoveTab.CONTINUE_BUTTON);
        assertTrue(TabDriver.waitUntil(TabDriver.moveTabPanel(injector)::isShowing));

        // A pose request with only a tool pose set, so the joints to reach it are not given.
        PoseRequest poseWithoutJoints = new PoseRequest();
        poseWithoutJoints.setToolPose(tcpRaisedBy(0.05));
        SwingUtilities.invokeAndWait(() -> injector.getInstance(MoveRequester.class)
                .requestMove(TabDriver.moveTabPanel(injector), poseWithoutJoints));
        assertTrue(TabDriver.autoMoveTabShows(injector));
        TabDriver.holdAuto(injector);
        assertEquals(poseWithoutJoints.getTargetToolPose().getZ(), RobotState.getLatestRobotState().tool.getZ(), 1e-4);
        // Waits for Continue to show before clicking it, because the card may lag behind the
        // robot's arrival.
        assertTrue(TabDriver.waitUntil(
                TabDriver.named(injector.getInstance(FlipManager.class), AutoMoveTab.CONTINUE_BUTTON)::isShowing));
        TabDriver.click(injector, AutoMoveTab.CONTINUE_BUTTON);
        assertTrue(TabDriver.waitUntil(TabDriver.moveTabPanel(injector)::isShowing));
    }
}
