/*
 * Runs an automatic-move screen that takes a robot to a target given on entry as joint positions,
 * a tool pose, a pose request or a move request. It shows a shadow robot at the target on a 3D
 * canvas and replays the motion in simulation. While the Auto button is held down it sends a real
 * move program to the controller, and stops it on release. Robot state updates reach
 * updateRobotState, which uses the current position, the real/simulated flag and the button state
 * to enable buttons, switch the controller between simulated and real mode, or turn the exit
 * button into OK. Both ways out go through exitCard. It resets the UI, stops a running program and
 * restores the sim/real mode recorded in enter. It navigates only after a later state update
 * confirms that mode.
 */
package com.ur.move.automove;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.ControllerSocketSender;
import com.ur.move.MoveTab;
import com.ur.move.RequestManualMove;
import com.ur.move.poseeditor.PoseRequest;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.polyscope.move.AutoMoveCallback;
import com.ur.polyscope.move.MoveRequest;
import com.ur.polyscope.security.LockablePrivilegeLevel;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.swing.CardPanel;
import com.ur.swing.SwingUtil;
import com.ur.swing.ViewContext;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventNotificationService;
import com.ur.util.swing.HTML;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;

public class G3AutoMoveTabSubPanel extends CardPanel implements RobotStateListener {

    /**
     * Start point for the simulated replay. It is refreshed while freedrive is held and whenever
     * the controller is switched to simulation, and always mutated through set so the same object
     * is kept.
     */
    private final JointPositionVector realRobotJointPosition = new JointPositionVector();

    private final TextResource textResource;
    private final HelpIdAssigner helpLoader;
    private final DialogOnScreen moveDialog;
    private final MessageDialogCreator dialogCreator;
    private final ProgramUiControl programUiControl;
    private final RobotCanvas3DFactory robotCanvas3DFactory;

    private RobotCanvas3D robotCanvas3D;
    /**
     * Sometimes copied into through set and sometimes replaced outright, by an inverse-kinematics
     * result or a pose request's own vector. Any code holding the old reference therefore stops
     * seeing updates after a replacement.
     */
    private JointPositionVector targetJointPosition = new JointPositionVector();
    /**
     * Null means the target is joint-driven. enter derives isDrivenByPose from it, and resetUI
     * clears it on every exit through exitCard.
     */
    private Pose6d targetPose;
    /**
     * One-shot permission for a single simulated replay. sendSimulatedMoveProgram clears it when
     * it acts; enter, a switch to simulation and each sent real move program set it again.
     */
    private boolean request_sim_automatic_move_run = true;

    /**
     * Set by the send thread after the move program has been sent, and cleared when a stop is
     * sent.
     */
    private boolean automatic_move_running;
    /**
     * True from a mouse press on an enabled Auto button until release or until the pointer leaves
     * the button. A dialog abort in updateRobotState also clears it.
     */
    private boolean autoMoveButtonPressed;
    private boolean isDrivenByPose;
    /**
     * Set when a pose request carried explicit joints; then nearness needs both pose and joints to
     * match, and the linear move receives the joints too.
     */
    private boolean isAPoseRequestWithJointPosition;
    /**
     * Sim/real mode seen on entry; restored on exit and awaited by SimRealStateListener before
     * navigation runs.
     */
    private boolean onEnterWasRealRobot;

    private final MoveRobotControllerRPC moveRobotControllerRPC;
    private final RunningRobotRequirement runningRobotRequirement;
    private final Privileges privileges;
    private final RobotInitializationService initializationRobotDialog;
    private final ExitButtonAction exitButtonAction;
    private final JButton exitButton;
    private final ControllerInterface controllerInterface;
    private final InstallationComponentLookup installationComponentLookup;

    private JButton autoMoveButton;
    private JButton manualButton;
    private JPanel robotPanel;
    private JLabel titleLabel;
    private JLabel payloadWarningLabel;

    @Inject
    protected G3AutoMoveTabSubPanel(MoveRobotControllerRPC moveRobotControllerRPC, RobotCanvas3DFactory robotCanvas3DFactory,
                             RunningRobotRequirement runningRobotRequirement, Privileges privileges, RobotInitializationService initializationRobotDialog,
                             DialogOnScreen moveDialog, MessageDialogCreator dialogCreator, ProgramUiControl programUiControl,
                             ControllerInterface controllerInterface, ViewContext viewContext, InstallationComponentLookup installationComponentLookup) {

        this.moveRobotControllerRPC = moveRobotControllerRPC;
        // The factory must be assigned before initComponents, which builds the 3D canvas from it.
        this.robotCanvas3DFactory = robotCanvas3DFactory;
        this.runningRobotRequirement = runningRobotRequirement;
        this.privileges = privileges;
        this.initializationRobotDialog = initializationRobotDialog;

        textResource = viewContext.getTextResource(TextResource.class);
        helpLoader = viewContext.getHelpIdAssigner();
        this.moveDialog = moveDialog;
        this.dialogCreator = dialogCreator;
        this.programUiControl = programUiControl;

        this.controllerInterface = controllerInterface;
        this.installationComponentLookup = installationComponentLookup;

        // initComponents creates the buttons, robot panel and title label that initHelpIds tags,
        // so this order is required.
        initComponents();
        initHelpIds();

        // The exit button is built from the action but never added to this panel's own layout; it
        // is handed out through getExitButton.
        exitButtonAction = new ExitButtonAction();
        exitButton = viewContext.createWidgetFactory().createButton(exitButtonAction);

    }

    public JButton getExitButton() {
        return exitButton;
    }

    private void initHelpIds() {
        helpLoader.assignHelpId(autoMoveButton, "gui:automovetab_auto_button");
        helpLoader.assignHelpId(manualButton, "gui:automovetab_manual_button");
        helpLoader.assignHelpId(robotPanel, "gui:automovetab_animation");
        helpLoader.assignHelpId(titleLabel, "gui:automovetab_explained");
    }

    /**
     * Called on each robot state update while registered by enter. It may abort a running move,
     * works out whether the robot is at the target, then picks one of three button and exit states
     * and queues a canvas refresh.
     */
    public void updateRobotState(RobotState robotState) {
        // Track the real robot position while freedrive is held.
        if (robotState.freedriveIOPressed)
            realRobotJointPosition.set(robotState.jointPosition);

        boolean isNear = false;

        // A running auto move is stopped when a dialog is showing, or when the state is real and
        // the Auto button is no longer held. The pressed flag is cleared too, so the next update
        // does not count it as held.
        if (automatic_move_running && ((moveDialog.isShowingADialog() || (!autoMoveButtonPressed && robotState.real)))) {
            autoMoveButtonPressed = false;
            stopAutomaticMove();
        }

        // A pose target counts as reached when the aggregated tool-pose distance is under the
        // epsilon. A pose request with joints also needs the joints within the epsilon, and a
        // joint target checks only the joints.
        if (isDrivenByPose) {
            Pose6d currentPose = new Pose6d(robotState.tool);
            if (isAPoseRequestWithJointPosition) {
                isNear = (Pose6dTransformUtils.aggregatedDistanceTo(currentPose, targetPose) < AutoMoveTab.AUTO_MOVE_EPSILON) &&
                    robotState.jointPosition.epsilonEquals(targetJointPosition, AutoMoveTab.AUTO_MOVE_EPSILON);
            } else {
                isNear = (Pose6dTransformUtils.aggregatedDistanceTo(currentPose, targetPose) < AutoMoveTab.AUTO_MOVE_EPSILON);
            }
        }
        else {
            if (robotState.jointPosition.epsilonEquals(targetJointPosition, AutoMoveTab.AUTO_MOVE_EPSILON))
                isNear = true;
        }

        // At the target on the real robot, or with the robot not running: both buttons are
        // disabled. The exit shows OK only when running and at the target, and shows Cancel when
        // the robot is not running.
        if ((robotState.real && isNear) || !initializationRobotDialog.isRobotRunning()) {
            autoMoveButton.setEnabled(false);
            manualButton.setEnabled(false);

            if (!initializationRobotDialog.isRobotRunning()) {
                exitButtonAction.setCancel();
            } else {
                exitButtonAction.setOk();
            }
        }
        else if (!autoMoveButtonPressed && !robotState.programRunning) {
            if (!robotState.securityStopped) {
                sendSimulatedMoveProgram(robotState);
            }
            exitButtonAction.setCancel();
        }
        else {
            // Held, or a program is running: buttons are re-enabled only when Auto is not held and
            // is currently disabled, so they recover after the at-target branch disabled them.
            if (!autoMoveButtonPressed && !autoMoveButton.isEnabled()) {
                autoMoveButton.setEnabled(true);
                manualButton.setEnabled(isManualMoveAllowed());
            }
            exitButtonAction.setCancel();
        }

        // The canvas gets the live tool pose and joints on every update, whichever branch ran.
        robotCanvas3D.addQueue(new UpdateTCPAndJointAngles(robotState.tool, robotState.jointPosition));
    }

    @Override
    public void enter(Object object) {
        // Any running program is stopped before this screen takes over the controller.
        programUiControl.stopProgram();

        exitButtonAction.setEnabled(true);
        // Captured before anything here can switch mode, so exit can restore the mode the user
        // came from.
        onEnterWasRealRobot = RobotState.getLatestRobotState().real;
        // Reset per entry; only a pose request with joints sets it again below.
        isAPoseRequestWithJointPosition = false;
        exitButtonAction.setCancel();

        // The composite only wraps the real target, so it is unwrapped before the type checks.
        if (object instanceof AutoMoveTitleComposite) {
            object = ((AutoMoveTitleComposite) object).target;
        }

        if (object instanceof AutoMoveActionResult) {
            AutoMoveActionResult autoMoveActionResult = (AutoMoveActionResult)object;
            targetJointPosition.set(autoMoveActionResult.getDesiredPosition());
        }
        else if (object instanceof JointPositionVector) {
            targetJointPosition.set((JointPositionVector) object);
        }

        // Inverse kinematics is seeded with the current joints. If it returns null,
        // targetJointPosition keeps whatever it held before, for example the previous entry's
        // target.
        if (object instanceof Pose6d) {
            targetPose = (Pose6d) object;

            JointPositionVector jpv = ControllerSocketSender.getInverseKinematics(targetPose, RobotState.getLatestRobotState().jointPosition);

            if (jpv != null) {
                targetJointPosition = jpv;
            }
        }

        // A pose request's joints, when present, replace the target reference and tighten the
        // nearness check in updateRobotState.
        if (object instanceof PoseRequest) {
            PoseRequest poseRequest = (PoseRequest) object;
            targetPose = poseRequest.getTargetToolPose();
            if (poseRequest.getTargetJointPosition() != null) {
                targetJointPosition = poseRequest.getTargetJointPosition();
                isAPoseRequestWithJointPosition = true;
            }
        }
        else if (object instanceof MoveRequest) {
            MoveRequest moveRequest = (MoveRequest) object;
            exitButtonAction.setAutoMoveCallback(moveRequest.getCallback());

            if (moveRequest.getTargetJointConfiguration() != null) {
                targetJointPosition.set(new JointPositionVector(moveRequest.getTargetJointConfiguration().asArray()));
            }

            if (moveRequest.getTargetPose() != null) {
                targetPose = new Pose6d(moveRequest.getTargetPose().asArray());

                JointPositionVector jpv = ControllerSocketSender.getInverseKinematics(targetPose, RobotState.getLatestRobotState().jointPosition);

                if (jpv != null) {
                    targetJointPosition = jpv;
                }
            }
        }

        // targetPose is not cleared in enter itself; resetUI nulls it on exit, so it only carries
        // over if no exitCard ran since the last entry.
        isDrivenByPose = targetPose != null;

        // Re-armed so the first simulated-mode update of this visit sends one replay.
        request_sim_automatic_move_run = true;

        // Robot initialization is requested before the buttons are enabled.
        initializationRobotDialog.initializeRobot();
        autoMoveButton.setEnabled(true);
        manualButton.setEnabled(isManualMoveAllowed());

        robotCanvas3D.setVisible(true);
        // Shadow robot shows the target; the live robot is drawn by each state update.
        robotCanvas3D.addQueue(new DisplayShadowRobot(targetJointPosition, targetPose));

        // Starts the updateRobotState calls; exitCard unregisters this listener.
        EventNotificationService.register(this, RobotStateListener.class, this);

        setPayloadWarningVisible(showPayloadWarning());
    }

    private void setPayloadWarningVisible(boolean visible) {
        if (visible) {
            payloadWarningLabel.setIcon(ImageResource.formWarning());
            payloadWarningLabel.setText(getPayloadWarningText());
        } else {
            payloadWarningLabel.setIcon(null);
            payloadWarningLabel.setText("");
        }
    }

    /**
     * Protected so subclasses can override when the warning shows; here it depends only on whether
     * a tool payload is set in the TCP settings.
     */
    protected boolean showPayloadWarning() {
        return !installationComponentLookup.getComponent(TCPSettings.class).isToolPayloadSet();
    }

    /**
     * Manual moving is allowed at every privilege level except DENIED for the MOVE point.
     */
    private boolean isManualMoveAllowed() {
        return privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel() != LockablePrivilegeLevel.DENIED;
    }

    /**
     * Keeps the controller in simulation while the user previews. A real state without freedrive
     * switches to simulation and re-arms the replay. In simulation, or with freedrive held, one
     * replay is sent if the real robot is away from the target; when it is within the epsilon the
     * controller is put back to real. Trace: enter on a real robot, first update is real, so
     * switch to sim; next update is simulated, so the replay is sent from the captured real
     * position and the flag is cleared.
     */
    private void sendSimulatedMoveProgram(RobotState robotState) {
        if (!robotState.real || robotState.freedriveIOPressed) {// simulation is running

            if (!realRobotJointPosition.epsilonEquals(targetJointPosition, AutoMoveTab.AUTO_MOVE_EPSILON)) {
                manualButton.setEnabled(isManualMoveAllowed());
                exitButtonAction.setCancel();
                if (request_sim_automatic_move_run) {
                    request_sim_automatic_move_run = false;
                    // An undefined start, or no joint target and no pose, shows an error instead.
                    // The flag is already cleared, so the dialog appears once per arming.
                    if (realRobotJointPosition.isUndefined() || (targetJointPosition.isUndefined() && targetPose == null)) {
                        showCannotMoveToUndefinedPositionError();
                    } else {
                        if (isDrivenByPose) {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetPose);
                        } else {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetJointPosition);
                        }
                    }
                }
            } else {// real robot is almost there, switch over to that
                // The real robot is already near the target, so the simulated replay is dropped
                // and real mode resumes.
                controllerInterface.runScript("set real");
            }

        } else {// real robot is running
            switchToSimulatedRobot();
            request_sim_automatic_move_run = true;
        }
    }

    /**
     * The real joints are captured before switching, so the replay starts where the real robot
     * stands.
     */
    private void switchToSimulatedRobot() {
        realRobotJointPosition.set(RobotState.getLatestRobotState().jointPosition);
        controllerInterface.runScript("set sim\n");
    }

    protected void showCannotMoveToUndefinedPositionError() {
        dialogCreator.showMessageDialog(new DialogMessage(textResource.Message(), textResource.cannotAutomoveToUndefinedPosition()), MessageDialogType.MESSAGE, new OkDialogListener());
    }

    /**
     * If the running-robot check fails, nothing is sent and manual stays enabled. Sending happens
     * off the event thread, and the running flag is set only after the send returns.
     */
    private void startAutoMove() {
        if (!runningRobotRequirement.checkAndNotify())
            return;

        manualButton.setEnabled(false);
        programUiControl.stopProgram();

        new Thread("Send Move Thread") {

            @Override
            public void run() {
                sendMoveProgram();
                automatic_move_running = true;
            }
        }.start();
    }

    /**
     * The controller is switched to the real robot, blocking, before the program is sent. A pose
     * target sends a linear move, with joints only for a pose request that carried them; a joint
     * target sends a joint move. The replay is re-armed for when the user lets go.
     */
    private void sendMoveProgram() {
        ControllerSocketSender.setRealRobotBlocking();
        if (isDrivenByPose) {
            if (isAPoseRequestWithJointPosition) {
                moveRobotControllerRPC.sendMoveLProgram(targetPose, targetJointPosition);
            } else {
                moveRobotControllerRPC.sendMoveLProgram(targetPose, null);
            }
        } else {
            moveRobotControllerRPC.sendMoveJProgram(targetJointPosition);
        }
        request_sim_automatic_move_run = true;
    }

    /**
     * The stop type matches the kind of move program sent; it does nothing if no auto move is
     * marked running.
     */
    private void stopAutomaticMove() {
        if (automatic_move_running) {
            if (isDrivenByPose) {
                ControllerSocketSender.sendStopLinear(1.5);
            } else {
                ControllerSocketSender.sendStopJoint(1.5);
            }
            automatic_move_running = false;
        }
    }

    /**
     * Puts the controller back in the mode recorded by enter; switching to sim also recaptures the
     * real joints.
     */
    private void recreateRobotSimulationState() {
        if (onEnterWasRealRobot) {
        	controllerInterface.runScript("set real");
        } else {
            switchToSimulatedRobot();
        }
    }

    /**
     * Payload warning sits above the robot and buttons, with title and explanation at the top.
     */
    private void initComponents() {
        setName(textResource.tabAutomove());
        setLayout(new BorderLayout());

        JPanel outerCenterPanel = new JPanel(new BorderLayout());
        outerCenterPanel.add(createPayloadWarningPanel(), BorderLayout.NORTH);
        outerCenterPanel.add(createCenterPanel(), BorderLayout.CENTER);

        add(createTopPanel(), BorderLayout.NORTH);
        add(outerCenterPanel, BorderLayout.CENTER);
    }

    private JPanel createTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(createTopTitlePanel(), BorderLayout.NORTH);
        topPanel.add(createTopInfoPanel(), BorderLayout.CENTER);
        return topPanel;
    }

    /**
     * Fixed layout: 25 above and 120 left of a 600 by 300 robot-and-button block; only the
     * trailing gaps grow with the panel.
     */
    private JPanel createCenterPanel() {

        JPanel robotAndButtonPanel = createRobotAndButtonPanel();

        JPanel centerPanel = new JPanel();
        GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        centerPanelLayout.setHorizontalGroup(centerPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                centerPanelLayout.createSequentialGroup().add(120, 120, 120).add(robotAndButtonPanel, GroupLayout.PREFERRED_SIZE, 600, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(93, Short.MAX_VALUE)));
        centerPanelLayout.setVerticalGroup(centerPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                centerPanelLayout.createSequentialGroup().add(25, 25, 25).add(robotAndButtonPanel, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE).addContainerGap(0, Short.MAX_VALUE)));
        return centerPanel;
    }

    private JPanel createRobotAndButtonPanel() {
        robotPanel = new JPanel(new BorderLayout());
        robotPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        robotCanvas3D = robotCanvas3DFactory.buildMetalRobot();
        robotCanvas3D.setDebugName("G3 Automove 3D Canvas");
        robotPanel.add(robotCanvas3D.getComponent());

        JPanel robotAndButtonPanel = new JPanel(new BorderLayout());
        robotAndButtonPanel.add(createButtonPanel(), BorderLayout.EAST);
        robotAndButtonPanel.add(robotPanel, BorderLayout.CENTER);

        return robotAndButtonPanel;
    }

    /**
     * Buttons are fixed at 200 by 68. The three-row grid holds only two buttons, so the bottom row
     * stays empty.
     */
    private JPanel createButtonPanel() {
        autoMoveButton = new JButton();
        autoMoveButton.setName(AutoMoveTab.AUTO_MOVE_BUTTON);
        autoMoveButton.setText(textResource.Auto());
        autoMoveButton.setFont(new Font("Dialog", Font.BOLD, 18));
        autoMoveButton.setMaximumSize(new java.awt.Dimension(200, 68));
        autoMoveButton.setPreferredSize(new java.awt.Dimension(200, 68));
        autoMoveButton.setMinimumSize(new java.awt.Dimension(200, 68));
        // The move only runs while the button is held down.
        autoMoveButton.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent evt) {
                autoMoveButtonMousePressed();
            }

            public void mouseReleased(MouseEvent evt) {
                autoMoveButtonMouseReleased();
            }

            public void mouseEntered(MouseEvent e) {
            }

            // Leaving the button while held counts as a release, so dragging off it stops the
            // move.
            public void mouseExited(MouseEvent e) {
                if (autoMoveButtonPressed)
                    autoMoveButtonMouseReleased();
            }
        });

        manualButton = new JButton();
        manualButton.setMaximumSize(new java.awt.Dimension(200, 68));
        manualButton.setPreferredSize(new java.awt.Dimension(200, 68));
        manualButton.setMinimumSize(new java.awt.Dimension(200, 68));
        manualButton.setName(AutoMoveTab.MANUAL_MOVE_BUTTON);
        manualButton.setFont(new Font("Dialog", Font.BOLD, 18));
        manualButton.setText(textResource.Manual());
        // Manual reacts to a full click, unlike Auto, which acts on press and release.
        manualButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manualButtonActionPerformed();
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(3, 1, 10, 29));

        buttonPanel.add(autoMoveButton);
        buttonPanel.add(manualButton);
        return buttonPanel;
    }

    /**
     * Created showing the warning; enter later shows or clears it depending on the payload
     * setting.
     */
    private JPanel createPayloadWarningPanel() {
        payloadWarningLabel = new JLabel(getPayloadWarningText(), ImageResource.formWarning(), SwingConstants.CENTER);
        payloadWarningLabel.setForeground(Color.RED);

        JPanel payloadWarningPanel = new JPanel();
        payloadWarningPanel.setLayout(new BoxLayout(payloadWarningPanel, BoxLayout.Y_AXIS));
        payloadWarningPanel.setAlignmentX(LEFT_ALIGNMENT);
        payloadWarningPanel.setBorder(new EmptyBorder(20, 10, 0, 10));
        payloadWarningPanel.add(payloadWarningLabel);
        return payloadWarningPanel;
    }

    private String getPayloadWarningText() {
        return HTML.html(textResource.payloadUnsetWarning());
    }

    private JPanel createTopInfoPanel() {
        JLabel autoMoveLabel = new JLabel();
        autoMoveLabel.setHorizontalAlignment(SwingConstants.CENTER);
        autoMoveLabel.setText(textResource.automoveExplanationG3());

        JPanel topInfoPanel = new JPanel();
        topInfoPanel.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));

        GroupLayout topInfoPanelLayout = new GroupLayout(topInfoPanel);
        topInfoPanel.setLayout(topInfoPanelLayout);
        topInfoPanelLayout.setHorizontalGroup(topInfoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                topInfoPanelLayout.createSequentialGroup().addContainerGap()
                        .add(autoMoveLabel, GroupLayout.DEFAULT_SIZE, 709, Short.MAX_VALUE).addContainerGap()));
        topInfoPanelLayout.setVerticalGroup(topInfoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(autoMoveLabel, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE));

        autoMoveLabel
                .getAccessibleContext()
                .setAccessibleName(
                        "<html><center><p>If the movement shown in the animation is acceptable, push down the 'Auto' button.  Release the button to abort the movement.    manually move the robot near to the target position.</center></p></html>");

        return topInfoPanel;
    }

    private JPanel createTopTitlePanel() {
        titleLabel = new JLabel();
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));
        titleLabel.setText(textResource.tabAutomoveTitle());

        JPanel topTitlePanel = new JPanel();
        topTitlePanel.add(titleLabel);
        return topTitlePanel;
    }

    /**
     * Presses on a disabled Auto button are ignored, so no move starts while the target is reached
     * or the robot is not running.
     */
    void autoMoveButtonMousePressed() {
        if (autoMoveButton.isEnabled()) {
            autoMoveButtonPressed = true;
            startAutoMove();
        }
    }

    /**
     * Always clears the held flag, then stops the move if one is running.
     */
    private void autoMoveButtonMouseReleased() {
        autoMoveButtonPressed = false;
        stopAutomaticMove();
    }

    /**
     * Leaves through exitCard, then stacks this card and opens the move tab with the current joint
     * target, after the sim/real mode is restored.
     */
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

    /**
     * Disables all controls at once, so no press or exit can arrive while the mode is being
     * restored.
     */
    private void resetUI() {
        autoMoveButton.setEnabled(false);
        manualButton.setEnabled(false);
        exitButtonAction.setEnabled(false);

        robotCanvas3D.setVisible(false);

        targetPose = null;
    }

    /**
     * Sends a program stop rather than a controlled stop, and only if an auto move is marked
     * running.
     */
    private void stopProgram() {
        if (automatic_move_running) {
            ControllerSocketSender.sendStopProgram();
            automatic_move_running = false;
        }
    }

    /**
     * Reset, stop and unregister come before the mode switch, so updateRobotState cannot send a
     * new replay or re-enable buttons meanwhile.
     */
    private void exitCard(Runnable runnable) {
        resetUI();
        stopProgram();
        EventNotificationService.unregister(this, RobotStateListener.class);
        recreateRobotSimulationState();

        // Navigate only once the robot is back in the sim/real mode it had on entry.
        SimRealStateListener simRealStateListener = new SimRealStateListener(runnable);
        EventNotificationService.register(simRealStateListener, RobotStateListener.class, simRealStateListener);
    }

    JButton getManualButton() {
        return manualButton;
    }

    /**
     * Holds one state's tool pose and joints for the canvas queue, so the refresh shows that state
     * even if it runs later.
     */
    private final class UpdateTCPAndJointAngles implements Runnable {
        private final Pose6d tool;
        private final JointPositionVector jointPosition;

        private UpdateTCPAndJointAngles(Pose6d tool, JointPositionVector jointPosition) {
            this.tool = tool;
            this.jointPosition = jointPosition;
        }

        public void run() {
            robotCanvas3D.updateTCP(tool);
            robotCanvas3D.setJointAngleVector(jointPosition);
        }
    }

    /**
     * Joint target is preferred. A pose alone falls back to the latest live joints, so the shadow
     * then sits on the live robot.
     */
    private final class DisplayShadowRobot implements Runnable {
        private final JointPositionVector targetPositionFinal;
        private final Pose6d targetPoseFinal;

        private DisplayShadowRobot(JointPositionVector targetPositionFinal, Pose6d target6dFinal) {
            this.targetPositionFinal = targetPositionFinal;
            this.targetPoseFinal = target6dFinal;
        }

        public void run() {
            if (targetPositionFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(targetPositionFinal);
            } else if (targetPoseFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(RobotState.getLatestRobotState().jointPosition);
            }
        }
    }

    /**
     * One action serves as both OK and Cancel by swapping its name and icon. On press it reports
     * to a stored move-request callback, then leaves through exitCard and goes back.
     */
    private class ExitButtonAction extends AbstractAction {
        private final String okText;
        private final Icon okIcon;

        private final String cancelText;
        private final Icon cancelIcon;

        private AutoMoveCallback moveRequestCallback;

        public ExitButtonAction() {
            okText = textResource.OK();
            okIcon = ImageResource.gtkOk();

            cancelText = textResource.Cancel();
            cancelIcon = ImageResource.gtkCancel();

            setCancel();
            putValue("InternalName", AutoMoveTab.EXIT_BUTTON);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (moveRequestCallback != null) {
                    // A Swing button's action command defaults to its label, so matching the OK
                    // text case-insensitively tells which state was pressed.
                    if (okText.equalsIgnoreCase(e.getActionCommand())) {
                        onComplete();
                    } else {
                        onCancel();
                    }
                }
            } finally {
                // Cleared even if dispatch fails, so the callback is reported at most once per
                // request.
                moveRequestCallback = null;
            }

            exitCard(new Runnable() {

                @Override
                public void run() {
                    navigateBack();
                }
            });
        }

        private void onComplete() {
            // Copied to a local first, since the field is nulled in finally before the queued call
            // runs on the event thread.
            final AutoMoveCallback autoMoveCallback = moveRequestCallback;
            SwingUtil.invokeLater(new Runnable() {

                @Override
                public void run() {
                    autoMoveCallback.onComplete();
                }
            });
        }

        private void onCancel() {
            // Same copy-before-clear as onComplete, for cancellation.
            final AutoMoveCallback autoMoveCallback = moveRequestCallback;
            SwingUtil.invokeLater(new Runnable() {

                @Override
                public void run() {
                    autoMoveCallback.onCancel();
                }
            });
        }

        public void setOk() {
            putValue(Action.NAME, okText);
            putValue(Action.SMALL_ICON, okIcon);
        }

        public void setCancel() {
            putValue(Action.NAME, cancelText);
            putValue(Action.SMALL_ICON, cancelIcon);
        }

        public void setAutoMoveCallback(AutoMoveCallback moveRequestCallback) {
            this.moveRequestCallback = moveRequestCallback;
        }
    }

    /**
     * One-shot listener that waits until a state update shows the entry sim/real mode, then runs
     * the pending navigation.
     */
    private class SimRealStateListener implements RobotStateListener {

        Runnable navigation;

        public SimRealStateListener(Runnable navigation) {
            this.navigation = navigation;
        }

        public void updateRobotState(RobotState robotState) {
            // Unregisters before navigating, so later updates cannot run the navigation a second
            // time.
            if (robotState.real == onEnterWasRealRobot) {
                EventNotificationService.unregister(this, RobotStateListener.class);
                navigation.run();
            }
        }
    }
}
