/*
 * Shows a screen for bringing the robot to a target joint position or tool pose while a button is
 * held, then switches to a completion card. enter() stores the target, which may be a joint
 * vector, a pose, a pose request, a move request or a wrapper around one of these. It then
 * subscribes to a combined Arm, RobotMode and AdditionalInfo stream. Each emission runs
 * updateRobotState, which handles the near test, button enabling, the card choice and the
 * simulated preview, and then updateAutoMove, which handles presses and releases of the screen
 * button or the three-position teach pendant. Every way out goes through exitCard, which stops the
 * move, unsubscribes, resets the UI, restores the real or simulated mode recorded at entry, and
 * navigates only once a RobotState with that mode arrives.
 */
package com.ur.move.automove;

import com.ur.lang.react.BiFunction;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.move.ControllerSocketSender;
import com.ur.move.MoveTab;
import com.ur.move.RequestManualMove;
import com.ur.move.poseeditor.PoseRequest;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.polyscope.move.AutoMoveCallback;
import com.ur.polyscope.move.MoveRequest;
import com.ur.polyscope.security.LockablePrivilegeLevel;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.viewfacade.monitor.PoweredOnRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.swing.CardPanel;
import com.ur.swing.SwingUtil;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.util.swing.HTML;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.dev.TPButtonState;
import com.ur.view.constants.dev.TPType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Provides a move panel to move to a new position and continue end user operations when done.
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class G5AutoMoveTabSubPanel extends CardPanel implements AutoMoveDone {

    // Card key for the buttons card in cardPanel; each extension card is keyed by a class name
    // instead.
    private static final String MAIN_PANEL = "main_panel";
    // Reused buffer that sendSimulatedMoveProgram fills with the actual joints before comparing
    // them with the target; that branch runs only when the arm reports it is not real.
    private final JointPositionVector realRobotJointPosition = new JointPositionVector();

    private final RunningRobotRequirement runningRobotRequirement;
    private final PoweredOnRobotRequirement poweredOnRobotRequirement;
    private final MoveRobotControllerRPC moveRobotControllerRPC;
    private final RobotCanvas3DFactory robotCanvas3DFactory;
    private final Privileges privileges;
    private final TextResource textResource;
    private final MessageDialogCreator dialogCreator;
    private final HelpIdAssigner helpIdAssigner;
    private final DialogOnScreen moveDialog;
    private final ProgramUiControl programUiControl;
    private final ExitButtonAction exitButtonAction;
    private final AutoMoveContinuePanel continuePanel;
    private final Set<AutoMoveDoneUiExtension> autoMoveDoneUiExtensions;
    private final InstallationComponentLookup installationComponentLookup;
    private final Recipe<ArmModeInfoComposite> armModeInfoCompositeRecipe;

    protected JButton autoMoveButton;
    protected JLabel autoMoveLabel;

    private RobotInitializationService initializationRobotDialog;
    private WidgetFactory widgetFactory;
    private RobotCanvas3D robotCanvas3D;
    // Previous target, copied in by several enter branches so that doExitForCard can put it back
    // into targetJointPosition on cancel.
    private JointPositionVector oldTargetJointPosition = new JointPositionVector();
    // Some enter branches copy into this object with set, while others replace the reference with
    // a new vector.
    private JointPositionVector targetJointPosition = new JointPositionVector();
    // Non-null means the move is pose driven; resetUI clears it when leaving through exitCard.
    private Pose6d targetPose;

    // One-shot gate: sendSimulatedMoveProgram sends a preview program only while this is true and
    // clears it when sending. enter, sendMoveProgram and the switch to simulated set it again.
    private boolean requestSimAutomaticMoveRun = true;
    // True once startAutoMove has sent a move program; stopAutomaticMove and stopProgram act only
    // while it is set, and both clear it.
    private boolean automaticMoveRunning;
    // Latched when a press starts a move on a real robot. It is cleared on release away from the
    // target or by shouldAbortAutomove, and it keeps updateRobotState out of the preview branch.
    private boolean autoMoveButtonPressed;
    private boolean isDrivenByPose;
    private boolean isAPoseRequestWithJointPosition;
    // Robot real flag sampled in enter; recreateRobotSimulationState and SimRealStateListener use
    // it to go back to that mode before navigating.
    private boolean onEnterWasRealRobot;
    // True from the press that starts a move until the matching release is handled; it stops a
    // held button from sending the move program again on every emission.
    private boolean isAutoMoving;
    // Reset in enter; with a three-position pendant, a press counts on the done card only after a
    // release has been seen there.
    private boolean buttonHasBeenReleasedBeforeContinue;
    private boolean buttonHasBeenReleasedBeforeAutoMoving;
    // Recomputed by updateNear on every emission; it drives both the done card and the release
    // handling.
    private boolean isNear;
    private JButton manualButton;
    private JPanel cardPanel;
    private JPanel robotPanel;
    private JPanel centerPanel;
    private JLabel titleLabel;
    private JLabel illustrationLabel;
    private JLabel payloadWarningLabel;
    private AutoMoveDoneUiExtension activeAutoMoveDoneUiExtension;
    private Subscription armModeInfoCompositeSubscription;
    private AutoMoveCallback moveRequestCallback;

    @Inject
    protected G5AutoMoveTabSubPanel(MoveRobotControllerRPC moveRobotControllerRPC,
                               RobotCanvas3DFactory robotCanvas3DFactory,
                               Privileges privileges,
                               RunningRobotRequirement runningRobotRequirement,
                               PoweredOnRobotRequirement poweredOnRobotRequirement,
                               RobotInitializationService initializationRobotDialog,
                               @Source(Arm.class) Recipe<Arm> armRecipe,
                               @Source(RobotMode.class) Recipe<RobotMode> robotModeRecipe,
                               @Source(AdditionalInfo.class) Recipe<AdditionalInfo> additionalInfoRecipe,
                               MessageDialogCreator dialogCreator,
                               DialogOnScreen moveDialog,
                               ProgramUiControl programUiControl,
                               AutoMoveContinuePanel continuePanel,
                               Set<AutoMoveDoneUiExtension> autoMoveDoneUiExtensions,
                               InstallationComponentLookup installationComponentLookup,
                               ViewContext viewContext) {
        this.moveRobotControllerRPC = moveRobotControllerRPC;
        this.robotCanvas3DFactory = robotCanvas3DFactory;
        this.privileges = privileges;
        this.runningRobotRequirement = runningRobotRequirement;
        this.poweredOnRobotRequirement = poweredOnRobotRequirement;
        this.initializationRobotDialog = initializationRobotDialog;
        this.dialogCreator = dialogCreator;
        this.moveDialog = moveDialog;
        this.programUiControl = programUiControl;
        this.continuePanel = continuePanel;
        this.autoMoveDoneUiExtensions = autoMoveDoneUiExtensions;
        this.installationComponentLookup = installationComponentLookup;
        this.textResource = viewContext.getTextResource(TextResource.class);
        this.helpIdAssigner = viewContext.getHelpIdAssigner();
        this.widgetFactory = viewContext.createWidgetFactory();
        this.exitButtonAction = new ExitButtonAction();

        // initHelpIds reads the components that initComponents creates, so the order must stay.
        initComponents();
        initHelpIds();

        // Builds the Arm and RobotMode pair from the latest value of each source; nothing is
        // subscribed until enter.
        Recipe<ArmModeComposite> armModeCompositeRecipe = Recipe.combineLatest(armRecipe, robotModeRecipe, new BiFunction<Arm, RobotMode, ArmModeComposite>() {
            public ArmModeComposite apply(Arm arm, RobotMode robotMode) {
                return new ArmModeComposite(arm, robotMode);
            }
        });

        // Adds the latest AdditionalInfo to the pair, so each handler receives the arm, the mode
        // and the pendant info together.
        this.armModeInfoCompositeRecipe = Recipe.combineLatest(armModeCompositeRecipe, additionalInfoRecipe, new BiFunction<ArmModeComposite, AdditionalInfo, ArmModeInfoComposite>() {
            public ArmModeInfoComposite apply(ArmModeComposite armModeComposite, AdditionalInfo additionalInfo) {
                return new ArmModeInfoComposite(armModeComposite, additionalInfo);
            }
        });
    }

    private void initHelpIds() {
        helpIdAssigner.assignHelpId(autoMoveButton, "gui:automovetab_auto_button");
        helpIdAssigner.assignHelpId(manualButton, "gui:automovetab_manual_button");
        helpIdAssigner.assignHelpId(robotPanel, "gui:automovetab_animation");
        helpIdAssigner.assignHelpId(titleLabel, "gui:automovetab_explained");
    }

    // Decides what the screen shows from one emission. At the target on a real robot, it disables
    // both buttons and shows the active extension's card and texts. If the button is latched or a
    // program is running, it shows the main card. Otherwise it may start the simulated preview and
    // shows the main card. In every case it queues an update of the 3D model.
    private void updateRobotState(ArmModeInfoComposite composite) {
        Arm arm = composite.armModeComposite.arm;
        RobotMode robotMode = composite.armModeComposite.robotMode;

        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();

        // Stops a running move that a dialog has covered, or one whose button latch is gone while
        // the robot is real.
        if (shouldAbortAutomove(robotMode.isReal())) {
            autoMoveButtonPressed = false;
            stopAutomaticMove();
        }

        updateNear(arm);

        boolean isRobotInRunningState = isRobotInRunningState(robotMode);

        // Reaching the target first replaces the main card with the extension's card, such as
        // continuePanel; the extension's title and description replace the normal texts.
        if (isRobotAtRequestedPosition(arm, robotMode)) {
            autoMoveButton.setEnabled(false);
            manualButton.setEnabled(false);
            activeAutoMoveDoneUiExtension.updateActionName();
            cardLayout.show(cardPanel, activeAutoMoveDoneUiExtension.getClass().getName());
            titleLabel.setIcon(activeAutoMoveDoneUiExtension.getIcon());
            titleLabel.setText(HTML.html(HTML.h1(activeAutoMoveDoneUiExtension.getTitle())));
            titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
            autoMoveLabel.setText(HTML.html(activeAutoMoveDoneUiExtension.getDescription()));
            autoMoveLabel.setHorizontalAlignment(SwingConstants.CENTER);
            continueIfButtonHasBeenReleasedAndPressed(composite);
        } else if (autoMoveButtonPressed || robotMode.isProgramRunning()) {
            if (isNotDriving()) {
                autoMoveButton.setEnabled(isRobotInRunningState);
                manualButton.setEnabled(isManualMoveAllowed() && isRobotInRunningState);
            }
            updateTextAndIllustration(composite.additionalInfo);
            cardLayout.show(cardPanel, MAIN_PANEL);
        } else {
            if (!robotMode.isSecurityStopped() && isRobotInRunningState) {
                sendSimulatedMoveProgram(arm);
            }
            autoMoveButton.setEnabled(isRobotInRunningState);
            manualButton.setEnabled(isManualMoveAllowed() && isRobotInRunningState);
            updateTextAndIllustration(composite.additionalInfo);
            cardLayout.show(cardPanel, MAIN_PANEL);
            }

        // The canvas update is queued with this emission's Arm, so the model shows the joints and
        // TCP of this state.
        robotCanvas3D.addQueue(new UpdateTCPAndJointAngles(arm));
    }

    // Example: with automaticMoveRunning true and a dialog showing, the result is true whatever
    // the button state; with no dialog, it is true only for a real robot whose latch has been
    // cleared.
    private boolean shouldAbortAutomove(boolean isRealRobot) {
        boolean dialogShowed = automaticMoveRunning && moveDialog.isShowingADialog();
        boolean automoveButtonNotPressed = automaticMoveRunning && !autoMoveButtonPressed && isRealRobot;
        return dialogShowed || automoveButtonNotPressed;
    }

    // True only when the button is not latched and has been disabled, which is what
    // updateRobotState needs before restoring the enabled state.
    private boolean isNotDriving() {
        return !autoMoveButtonPressed && !autoMoveButton.isEnabled();
    }

    // For a pose target, the aggregated distance between the current tool pose and targetPose must
    // be under AUTO_MOVE_EPSILON; a pose request that also carries joints needs the joints within
    // epsilon too. A joint target needs only the joint check.
    private void updateNear(Arm arm) {
        isNear = false;
        final double epsilon = AutoMoveTab.AUTO_MOVE_EPSILON;
        if (isDrivenByPose) {
            Pose6d currentPose = new Pose6d(arm.getTool().getCartesianInfo().getTool());
            isNear = Pose6dTransformUtils.aggregatedDistanceTo(currentPose, targetPose) < epsilon;
            if (isAPoseRequestWithJointPosition) {
                isNear &= arm.getActualJointsPosition().epsilonEquals(targetJointPosition, epsilon);
            }
        } else {
            if (arm.getActualJointsPosition().epsilonEquals(targetJointPosition, epsilon)) {
                isNear = true;
            }
        }
    }

    // Acts only for a three-position pendant. The first emissions just wait for RELEASED. After
    // that, every emission with PRESSED outside a three-position stop schedules tpButtonPressed on
    // the event queue, so holding the button can schedule it more than once.
    private void continueIfButtonHasBeenReleasedAndPressed(ArmModeInfoComposite composite) {
        AdditionalInfo additionalInfo = composite.additionalInfo;
        RobotMode robotMode = composite.armModeComposite.robotMode;
        if (additionalInfo.getTeachPendantType().equals(TPType.THREE_POSITION_ENABLING)) {
            if (!buttonHasBeenReleasedBeforeContinue) {
                buttonHasBeenReleasedBeforeContinue = additionalInfo.getTPButtonState().equals(TPButtonState.RELEASED);
            } else if (additionalInfo.getTPButtonState().equals(TPButtonState.PRESSED) && isRobotNotTP3PEStopped(robotMode)) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        activeAutoMoveDoneUiExtension.tpButtonPressed();
                    }
                });
            }
        }
    }

    // Requires a real robot, so the simulated preview reaching the target never shows the done
    // card.
    boolean isRobotAtRequestedPosition(Arm arm, RobotMode robotMode) {
        return arm.isRealRobot() && !robotMode.isProgramRunning() && isNear;
    }

    // Also clears the title icon, which the done branch sets, so going back from the done state
    // restores the plain title.
    protected void updateTextAndIllustration(AdditionalInfo additionalInfo) {
        if (additionalInfo.getTeachPendantType().equals(TPType.THREE_POSITION_ENABLING)) {
            autoMoveLabel.setText(textResource.automoveExplanation3pe());
            setTPIllustrationVisible(true);
        } else {
            autoMoveLabel.setText(textResource.automoveExplanationG5());
            setTPIllustrationVisible(false);
        }
        titleLabel.setIcon(null);
        titleLabel.setText(textResource.tabAutomoveTitle());
    }

    // A null argument while an extension is already active means the user came back from the
    // manual move screen; on a first entry the extension is still null, so continuePanel is used.
    private boolean isBackFromManualMove(Object o) {
        return o == null && activeAutoMoveDoneUiExtension != null;
    }

    @Override
    public Object exit() {
        // Stops updates when the card is left by other means than exitCard.
        unsubscribeFromRobotEvents();
        return super.exit();
    }

    /**
     * The intended object for entering the panel is a <code>JointPositionVector</code>, but a <code>MoveRequest</code> is also supported.
     */
    @Override
    public void enter(Object o) {
        programUiControl.stopProgram();
        exitButtonAction.setEnabled(true);
        // Recorded before any preview switches the mode, so the exit path can restore it.
        onEnterWasRealRobot = RobotState.getLatestRobotState().real;
        isAPoseRequestWithJointPosition = false;
        isAutoMoving = false;
        buttonHasBeenReleasedBeforeContinue = false;
        buttonHasBeenReleasedBeforeAutoMoving = false;
        if (!isBackFromManualMove(o)) { //If the user navigates back to autoMoveTab from manualMoveTab, this makes sure to continue the flow
            activeAutoMoveDoneUiExtension = continuePanel;
        }
        String subTitle = textResource.NewPosition();

        // The title only changes the button text; the wrapped target still goes through the type
        // checks below.
        if (o instanceof AutoMoveTitleComposite) {
            AutoMoveTitleComposite titleComposite = (AutoMoveTitleComposite) o;
            subTitle = titleComposite.title;
            o = titleComposite.target;
        }

        autoMoveButton.setText(createAutomoveButtonText(subTitle));

        if (o instanceof AutoMoveActionResult) {
            AutoMoveActionResult autoMoveActionResult = (AutoMoveActionResult) o;
            activeAutoMoveDoneUiExtension = autoMoveActionResult.getAutoMoveDoneUiExtension();
            oldTargetJointPosition.set(targetJointPosition);
            targetJointPosition.set(autoMoveActionResult.getDesiredPosition());
        } else if (o instanceof JointPositionVector) {
            oldTargetJointPosition.set(targetJointPosition);
            targetJointPosition.set((JointPositionVector) o);

        } else if (o instanceof Pose6d) {
            targetPose = (Pose6d) o;
            // If inverse kinematics returns null, the previous joint target stays and only the
            // pose is updated.
            JointPositionVector jpv = ControllerSocketSender.getInverseKinematicsMoveL(targetPose, RobotState.getLatestRobotState().jointPosition);
            if (jpv != null) {
                targetJointPosition = jpv;
            }

        } else if (o instanceof PoseRequest) {
            PoseRequest poseRequest = (PoseRequest) o;
            targetPose = poseRequest.getTargetToolPose();
            // With joints given, both the pose and the joints must match for isNear, and
            // sendMoveProgram passes them together.
            if (poseRequest.getTargetJointPosition() != null) {
                targetJointPosition = poseRequest.getTargetJointPosition();
                isAPoseRequestWithJointPosition = true;
            }
        } else if (o instanceof MoveRequest) {
            MoveRequest moveRequest = (MoveRequest) o;
            // Stored until continue or cancel, which report onComplete or onCancel to it and then
            // clear it.
            moveRequestCallback = moveRequest.getCallback();
            if (moveRequest.getTargetJointConfiguration() != null) {
                oldTargetJointPosition.set(targetJointPosition);
                targetJointPosition.set(new JointPositionVector(moveRequest.getTargetJointConfiguration().asArray()));
            }
            if (moveRequest.getTargetPose() != null) {
                targetPose = new Pose6d(moveRequest.getTargetPose().asArray());
                // A move request with both a joint configuration and a pose ends with the inverse
                // kinematics result as the joint target when one is found.
                JointPositionVector jpv = ControllerSocketSender.getInverseKinematics(targetPose, RobotState.getLatestRobotState().jointPosition);
                if (jpv != null) {
                    targetJointPosition = jpv;
                }
            }
        }
        // A targetPose left over from an earlier entry that did not pass through resetUI would
        // also make this true.
        isDrivenByPose = targetPose != null;

        requestSimAutomaticMoveRun = true;
        initializationRobotDialog.initializeRobot(true);
        autoMoveButton.setEnabled(true);
        manualButton.setEnabled(isManualMoveAllowed());
        robotCanvas3D.setVisible(true);
        // With this call the first branch of DisplayShadowRobot always runs, because
        // targetJointPosition is never null.
        robotCanvas3D.addQueue(new DisplayShadowRobot(targetJointPosition, targetPose));

        // Both handlers run for each emission in this order, so updateAutoMove sees the isNear
        // value that updateRobotState has just computed.
        armModeInfoCompositeSubscription = armModeInfoCompositeRecipe.subscribe(new Consumer<ArmModeInfoComposite>() {
            @Override
            public void accept(ArmModeInfoComposite armModeInfoComposite) {
                updateRobotState(armModeInfoComposite);
                updateAutoMove(armModeInfoComposite);
            }
        });

        setPayloadWarningVisible(showPayloadWarning());
    }

    private void setPayloadWarningVisible(boolean visible) {
        payloadWarningLabel.setVisible(visible);
    }
    
    // True when the installation's TCP settings have no tool payload set.
    protected boolean showPayloadWarning() {
        return !installationComponentLookup.getComponent(TCPSettings.class).isToolPayloadSet();
    }

    // Example: for the subtitle "Home" this gives "<html>" + the move-robot-to text +
    // ":<br>Home</html>", which puts the target on a second button line.
    private String createAutomoveButtonText(String subTitle) {
        return "<html>" + textResource.tabAutomoveMoveRobotTo() + ":<br>" + subTitle + "</html>";
    }

    // With a three-position pendant, the screen button is hidden. A move starts on a press only
    // after a release has been seen and outside a three-position stop. Otherwise a release while
    // moving ends the move, and a plain RELEASED just arms the start condition. Without such a
    // pendant, the screen button's pressed model is checked on every emission.
    private void updateAutoMove(ArmModeInfoComposite composite) {
        Arm arm = composite.armModeComposite.arm;
        AdditionalInfo additionalInfo = composite.additionalInfo;
        RobotMode robotMode = composite.armModeComposite.robotMode;
        TPType tpType = additionalInfo.getTeachPendantType();

        if (tpType.equals(TPType.THREE_POSITION_ENABLING)) {
            autoMoveButton.setVisible(false);
            if (isTPOrAutoMoveButtonPressed(additionalInfo) && buttonHasBeenReleasedBeforeAutoMoving && isRobotNotTP3PEStopped(robotMode)) {
                autoMoveButtonPressed(arm.isRealRobot(), tpType);
            } else if (isTPAndAutoMoveButtonsNotPressed(additionalInfo)) {
                autoMoveButtonReleased(arm.isRealRobot());
            } else if (additionalInfo.getTPButtonState().equals(TPButtonState.RELEASED)) {
                buttonHasBeenReleasedBeforeAutoMoving = true;
            }
        } else {
            // The model stays pressed while the user holds the button, so every emission calls
            // autoMoveButtonPressed, which ignores repeats through isAutoMoving.
            if (autoMoveButton.getModel().isPressed()) {
                autoMoveButtonPressed(arm.isRealRobot(), tpType);
            } else if (isAutoMoving && !autoMoveButton.getModel().isPressed()) {
                autoMoveButtonReleased(arm.isRealRobot());
            }
        }
    }

    private boolean isTPOrAutoMoveButtonPressed(AdditionalInfo additionalInfo) {
        return additionalInfo.getTPButtonState().equals(TPButtonState.PRESSED) || autoMoveButton.getModel().isPressed();
    }

    private boolean isTPAndAutoMoveButtonsNotPressed(AdditionalInfo additionalInfo) {
        return isAutoMoving && !additionalInfo.getTPButtonState().equals(TPButtonState.PRESSED) && !autoMoveButton.getModel().isPressed();
    }

    // False only in the teach pendant three-position enabling stop safety mode.
    private boolean isRobotNotTP3PEStopped(RobotMode robotMode) {
        return !robotMode.getSafetyMode().equals(SafetyMode.TP_THREE_POSITION_ENABLING_STOP);
    }

    // Index 1 places the illustration between the robot view and the cards in the one-row grid.
    // Validate and repaint are needed because the children change after layout.
    private void setTPIllustrationVisible(boolean visible) {
        if (visible)
            centerPanel.add(illustrationLabel, 1);
        else
            centerPanel.remove(illustrationLabel);
        centerPanel.validate();
        centerPanel.repaint();
    }

    // Compares against the controller-level RUNNING constant, not the model RobotMode type.
    private boolean isRobotInRunningState(RobotMode robotMode) {
        return com.ur.view.constants.dev.RobotMode.RUNNING.equals(robotMode.getRobotMode());
    }

    // Manual moves are allowed at every MOVE privilege level except DENIED.
    private boolean isManualMoveAllowed() {
        return privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel() != LockablePrivilegeLevel.DENIED;
    }

    // Drives the preview loop. A real arm is switched to simulated and the gate is set again. A
    // simulated arm away from the target is sent one preview program. A simulated arm at the
    // target is switched back to real, so the preview repeats while the screen stays idle.
    private void sendSimulatedMoveProgram(Arm robotArm) {
        if (robotArm.isRealRobot()) {
            moveRobotControllerRPC.sendSetSimulatedRobot();
            requestSimAutomaticMoveRun = true;
        } else {
            realRobotJointPosition.set(robotArm.getActualJointsPosition());
            if (!realRobotJointPosition.epsilonEquals(targetJointPosition, AutoMoveTab.AUTO_MOVE_EPSILON)) {
                manualButton.setEnabled(isManualMoveAllowed());
                if (requestSimAutomaticMoveRun) {
                    requestSimAutomaticMoveRun = false;
                    // A preview needs defined current joints and either defined target joints or a
                    // pose; otherwise an error dialog is shown once, since the gate is already
                    // cleared.
                    if (!realRobotJointPosition.isUndefined() && (!targetJointPosition.isUndefined() || targetPose != null)) {
                        if (isDrivenByPose) {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetPose);

                        } else {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetJointPosition);
                        }
                    } else {
                        showCannotMoveToUndefinedPositionError();
                    }
                }
            } else
                moveRobotControllerRPC.sendSetRealRobot();
        }
    }

    private void showCannotMoveToUndefinedPositionError() {
        dialogCreator.showMessageDialog(new DialogMessage(textResource.Message(),
                        textResource.cannotAutomoveToUndefinedPosition()),
                MessageDialogType.MESSAGE,
                new OkDialogListener());
    }

    // When the mode check fails, no program is sent and automaticMoveRunning stays false, but the
    // caller still sets its press flags.
    private void startAutoMove(TPType tpType) {
        Log.debug("start automatic move");
        if (isRobotInCorrectMode(tpType)) {
            manualButton.setEnabled(false);
            programUiControl.stopProgram();
            sendMoveProgram();
            automaticMoveRunning = true;
        }
    }

    // A three-position pendant only needs a powered-on robot, while the other pendants need a
    // running one.
    protected boolean isRobotInCorrectMode(TPType tpType) {
        switch (tpType) {
            case THREE_POSITION_ENABLING:
                return poweredOnRobotRequirement.checkAndNotify();
            default:
                return runningRobotRequirement.checkAndNotify();
        }
    }

    // A pose-driven move sends a linear program, with the joints only if the pose request supplied
    // them; otherwise a joint move is sent. The preview gate is set again so that an idle screen
    // resumes previewing.
    private void sendMoveProgram() {
        if (isDrivenByPose && isAPoseRequestWithJointPosition) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, targetJointPosition);
        } else if (isDrivenByPose) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, null);
        } else {
            moveRobotControllerRPC.sendMoveJProgram(targetJointPosition);
        }
        requestSimAutomaticMoveRun = true;
    }

    // A stop that matches the move type sent by sendMoveProgram: linear for pose targets, joint
    // otherwise.
    private void stopAutomaticMove() {
        if (automaticMoveRunning) {
            Log.debug("stop automatic move");
            if (isDrivenByPose)
                ControllerSocketSender.sendStopLinear(1.5);
            else
                ControllerSocketSender.sendStopJoint(1.5);
            automaticMoveRunning = false;
        }
    }

    // Puts the controller back into the mode sampled in enter; SimRealStateListener then waits for
    // that mode to be reported.
    private void recreateRobotSimulationState() {
        if (onEnterWasRealRobot) {
            moveRobotControllerRPC.sendSetRealRobot();
        } else {
            moveRobotControllerRPC.sendSetSimulatedRobot();
        }
    }

    private static Dimension createButtonDimension() {
        return new Dimension(320, 70);
    }

    private void initComponents() {

        // Created once and added to or removed from centerPanel by setTPIllustrationVisible.
        illustrationLabel = new JLabel(ImageResource.autoMove3pe());
        illustrationLabel.setPreferredSize(new Dimension(246, 181));

        // Both arguments are built first, so titleLabel, autoMoveLabel, the canvas and the cards
        // exist before the payload warning panel is added.
        JPanel mainPanel = createMainPanel(createTopPanel(), createCenterPanel());

        setName(textResource.tabAutomove());
        setPreferredSize(new java.awt.Dimension(800, 600));
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);

    }

    private JPanel createMainPanel(JPanel topPanel, JPanel centerPanel) {
        JPanel outerCenterPanel = new JPanel(new BorderLayout());
        outerCenterPanel.add(centerPanel, BorderLayout.CENTER);
        outerCenterPanel.add(createPayloadWarningPanel(), BorderLayout.NORTH);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(topPanel, BorderLayout.NORTH);
        mainPanel.add(outerCenterPanel, BorderLayout.CENTER);
        mainPanel.add(createSpacer(), BorderLayout.WEST);
        mainPanel.add(createSpacer(), BorderLayout.EAST);
        return mainPanel;
    }

    // Builds the auto, manual and cancel buttons in one column, each at the fixed size from
    // createButtonDimension.
    private JPanel createMoveButtonsPanel() {
        autoMoveButton = new JButton();
        autoMoveButton.setName(AutoMoveTab.AUTO_MOVE_BUTTON);
        autoMoveButton.setText(textResource.Auto());
        autoMoveButton.setHorizontalAlignment(SwingConstants.CENTER);
        autoMoveButton.setMaximumSize(createButtonDimension());
        autoMoveButton.setMinimumSize(createButtonDimension());
        autoMoveButton.setPreferredSize(createButtonDimension());

        // Dragging off the button while a move is latched clears the pressed model, so the next
        // emission takes the release path and can stop the move.
        autoMoveButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                if (autoMoveButtonPressed) {
                    autoMoveButton.getModel().setPressed(false);
                }
            }
        });
        manualButton = new JButton();
        manualButton.setName(AutoMoveTab.MANUAL_MOVE_BUTTON);
        manualButton.setText(textResource.Manual());
        manualButton.setHorizontalAlignment(SwingConstants.CENTER);
        manualButton.setMaximumSize(createButtonDimension());
        manualButton.setPreferredSize(createButtonDimension());
        manualButton.setMinimumSize(createButtonDimension());
        // Plain click handling; the handler checks again that the button is enabled before
        // leaving.
        manualButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                manualButtonActionPerformed();
            }
        });

        final JButton exitButton = widgetFactory.createButton(exitButtonAction);
        exitButton.setMaximumSize(createButtonDimension());
        exitButton.setPreferredSize(createButtonDimension());
        exitButton.setMinimumSize(createButtonDimension());

        JPanel moveButtonsPanel = new JPanel();

        /* Move buttons panel */

        moveButtonsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gb = new GridBagConstraints();

        gb.gridx = 0;
        gb.gridy = 0;
        gb.insets = new Insets(0, 0, 0, 0);
        gb.anchor = GridBagConstraints.NORTH;

        moveButtonsPanel.add(autoMoveButton, gb);

        gb = new GridBagConstraints();

        gb.gridx = 0;
        gb.gridy = 1;
        gb.insets = new Insets(20, 0, 0, 0);
        gb.anchor = GridBagConstraints.NORTH;

        moveButtonsPanel.add(manualButton, gb);

        gb = new GridBagConstraints();

        gb.gridx = 0;
        gb.gridy = 2;
        gb.insets = new Insets(20, 0, 0, 0);
        gb.anchor = GridBagConstraints.NORTH;

        moveButtonsPanel.add(exitButton, gb);

        return moveButtonsPanel;

    }

    // Each extension is bound to this panel as its AutoMoveDone target, and its panel is added as
    // a card under the panel's class name.
    private JPanel createCenterPanel() {

        /* Create 3D Canvas */

        robotCanvas3D = robotCanvas3DFactory.buildMetalRobot();
        robotCanvas3D.setDebugName("G5 Automove 3D Canvas");

        /* Robot panel */

        robotPanel = new JPanel();
        robotPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        robotPanel.setLayout(new BorderLayout());
        robotPanel.add(robotCanvas3D.getComponent());

        cardPanel = new JPanel();
        cardPanel.setLayout(createCardLayout());

        /* Move buttons panel */

        cardPanel.add(createMoveButtonsPanel(), MAIN_PANEL);

        /* Confirm panel */

        for (AutoMoveDoneUiExtension autoMoveDoneUiExtension : autoMoveDoneUiExtensions) {
            autoMoveDoneUiExtension.bind(this);
            JPanel panel = autoMoveDoneUiExtension.createPanel();
            cardPanel.add(panel, panel.getClass().getName());
        }

        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        cardLayout.show(cardPanel, MAIN_PANEL);

        /* Center panel */

        centerPanel = new JPanel(new GridLayout(1, 3));

        centerPanel.add(robotPanel);
        centerPanel.add(cardPanel);

        return centerPanel;

    }

    // Hidden until enter finds the tool payload unset.
    private JPanel createPayloadWarningPanel() {
        payloadWarningLabel = new JLabel(
                HTML.html(textResource.payloadUnsetWarning()),
                ImageResource.formWarning(),
                SwingConstants.CENTER
        );
        payloadWarningLabel.setForeground(Color.RED);
        payloadWarningLabel.setVisible(false);

        JPanel payloadWarningPanel = new JPanel();
        payloadWarningPanel.setLayout(new BoxLayout(payloadWarningPanel, BoxLayout.Y_AXIS));
        payloadWarningPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        payloadWarningPanel.setBorder(new EmptyBorder(20, 10, 0, 10));
        payloadWarningPanel.add(payloadWarningLabel);
        return payloadWarningPanel;
    }

    // Title and explanation labels; updateTextAndIllustration and the done branch later replace
    // their texts.
    private JPanel createTopPanel() {

        titleLabel = new JLabel();
        titleLabel.setBorder(new EmptyBorder(20, 20, 0, 20));
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));
        titleLabel.setText(textResource.tabAutomoveTitle());
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

        autoMoveLabel = new JLabel();
        autoMoveLabel.setBorder(new EmptyBorder(20, 20, 0, 20));
        autoMoveLabel.setText(textResource.automoveExplanationG5());
        autoMoveLabel.setHorizontalAlignment(SwingConstants.CENTER);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        topPanel.add(titleLabel);
        topPanel.add(autoMoveLabel);

        return topPanel;

    }

    // Fills the west and east sides of the main panel.
    private JPanel createSpacer() {
        JPanel spacer = new JPanel();
        spacer.setPreferredSize(new Dimension(100, 200));
        return spacer;
    }

    CardLayout createCardLayout() {
        return new CardLayout();
    }

    // On a real robot, the first press with the button enabled latches it, sends the move and
    // marks it running. During the simulated preview, a press instead switches the controller to
    // real and closes the preview gate, so the press can start the move once a real state is
    // reported.
    private void autoMoveButtonPressed(boolean isRealRobot, TPType tpType) {
        if (isRealRobot && !isAutoMoving && autoMoveButton.isEnabled()) {
            autoMoveButtonPressed = true;
            startAutoMove(tpType);
            this.isAutoMoving = true;
        } else if (!isRealRobot) {
            this.isAutoMoving = false;
            moveRobotControllerRPC.sendSetRealRobot();
            this.requestSimAutomaticMoveRun = false;
        }
    }

    // Releasing away from the target stops a real move; released at the target, the move is left
    // to finish into the done card. A release during the simulated state only re-enables the
    // button.
    private void autoMoveButtonReleased(boolean isRealRobot) {
        if (!isNear && isRealRobot) {
            this.autoMoveButtonPressed = false;
            stopAutomaticMove();
        }
        if (isAutoMoving && !isRealRobot) {
            this.autoMoveButton.setEnabled(true);
            this.isAutoMoving = false;
        }
    }

    // Hands the current joint target to the move tab, and returns here through enter with a null
    // argument.
    private void manualButtonActionPerformed() {
        if (manualButton.isEnabled()) {
            exitCard(new Runnable() {
                @Override
                public void run() {
                    stackCurrentCardAndSwitchTo(MoveTab.class, new RequestManualMove(targetJointPosition));
                }
            });
        }
    }

    // After the controller mode is restored, it reports completion, clears the callback, navigates
    // back, and shows the buttons card again for the next entry.
    @Override
    public void continuePressed() {
        exitCard(new Runnable() {
            @Override
            public void run() {
                onComplete();
                moveRequestCallback = null;
                navigateBack();
                CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
                cardLayout.show(cardPanel, MAIN_PANEL);
            }
        });
    }

    // The callback is copied now because the caller sets moveRequestCallback to null before the
    // queued task runs.
    private void onComplete() {
        final AutoMoveCallback autoMoveCallback = moveRequestCallback;
        SwingUtil.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (autoMoveCallback != null) {
                    autoMoveCallback.onComplete();
                }
            }
        });
    }

    @Override
    public void exitPressed() {
        doExitForCard();
    }

    // Cancel path: reports onCancel, restores the previous joint target, and navigates back once
    // the mode is restored.
    private void doExitForCard() {
        exitCard(new Runnable() {
            @Override
            public void run() {
                onCancel();
                moveRequestCallback = null;
                targetJointPosition.set(oldTargetJointPosition);
                navigateBack();
            }
        });
    }

    private void onCancel() {
        final AutoMoveCallback autoMoveCallback = moveRequestCallback;
        SwingUtil.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (autoMoveCallback != null) {
                    autoMoveCallback.onCancel();
                }
            }
        });
    }

    // Stops any running program, unsubscribes so that updates no longer touch the UI, and restores
    // the entry mode. The navigation runs only when a RobotState with a matching real flag
    // arrives.
    private void exitCard(Runnable runnable) {
        stopProgram();
        unsubscribeFromRobotEvents();
        resetUI();
        recreateRobotSimulationState();
        SimRealStateListener simRealStateListener = new SimRealStateListener(runnable);
        EventNotificationService.register(simRealStateListener, RobotStateListener.class, simRealStateListener);
    }

    private void unsubscribeFromRobotEvents() {
        // Replacing the subscription with Subscription.NULL lets a later exit() dispose it again
        // without touching the old subscription.
        armModeInfoCompositeSubscription.dispose();
        armModeInfoCompositeSubscription = Subscription.NULL;
    }

    // Stops the whole program without the typed stops of stopAutomaticMove, and only when a move
    // was started.
    private void stopProgram() {
        if (automaticMoveRunning) {
            ControllerSocketSender.sendStopProgram();
            automaticMoveRunning = false;
        }
    }

    // Clearing targetPose keeps a pose target from carrying into the next entry.
    private void resetUI() {
        autoMoveButton.setEnabled(false);
        manualButton.setEnabled(false);
        exitButtonAction.setEnabled(false);
        robotCanvas3D.setVisible(false);
        targetPose = null;
    }

    // Queued on the canvas with the Arm of one emission, so the model draws that state's TCP and
    // joints.
    private final class UpdateTCPAndJointAngles implements Runnable {
        private final Arm arm;

        private UpdateTCPAndJointAngles(Arm arm) {
            this.arm = arm;
        }

        @Override
        public void run() {
            robotCanvas3D.updateTCP(arm.getTool().getCartesianInfo().getTool());
            robotCanvas3D.setJointAngleVector(arm.getActualJointsPosition());
        }
    }

    // Shows the target as a shadow robot: the joints when given, else the current joints for a
    // pose-only target.
    private final class DisplayShadowRobot implements Runnable {
        private final JointPositionVector targetPositionFinal;
        private final Pose6d targetPoseFinal;

        private DisplayShadowRobot(JointPositionVector targetPositionFinal, Pose6d targetPoseFinal) {
            this.targetPositionFinal = targetPositionFinal;
            this.targetPoseFinal = targetPoseFinal;
        }

        @Override
        public void run() {
            if (targetPositionFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(targetPositionFinal);
            } else if (targetPoseFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(RobotState.getLatestRobotState().jointPosition);
            }
        }
    }

    // Cancel button action; it shares the exit path with exitPressed, and resetUI disables it
    // until the next enter.
    private class ExitButtonAction extends AbstractAction {
        ExitButtonAction() {
            putValue(AbstractAction.NAME, textResource.Cancel());
            putValue(AbstractAction.SMALL_ICON, ImageResource.gtkCancel());
            putValue("InternalName", AutoMoveTab.EXIT_BUTTON);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doExitForCard();
        }
    }

    // Holds the latest Arm and RobotMode pair from the first combined stream.
    private static class ArmModeComposite {
        private Arm arm;
        private RobotMode robotMode;

        ArmModeComposite(Arm arm, RobotMode robotMode) {
            this.arm = arm;
            this.robotMode = robotMode;
        }
    }

    // Holds one emission of the full combined stream.
    private static class ArmModeInfoComposite {
        private final ArmModeComposite armModeComposite;
        private final AdditionalInfo additionalInfo;

        ArmModeInfoComposite(ArmModeComposite armModeComposite, AdditionalInfo additionalInfo) {
            this.armModeComposite = armModeComposite;
            this.additionalInfo = additionalInfo;
        }
    }

    // Waits for a RobotState whose real flag equals the one recorded in enter, then unregisters
    // itself and runs the navigation once.
    private class SimRealStateListener implements RobotStateListener {
        Runnable navigation;

        public SimRealStateListener(Runnable navigation) {
            this.navigation = navigation;
        }

        @Override
        public void updateRobotState(RobotState robotState) {
            if (robotState.real == onEnterWasRealRobot) {
                EventNotificationService.unregister(this, RobotStateListener.class);
                navigation.run();
            }
        }
    }
}
