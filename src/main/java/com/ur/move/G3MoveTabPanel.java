/*
 * Builds and runs a robot move screen: a 3D robot view, six joint rows with arrows, position bars
 * and angle fields, the tool pose shown in the frame of a chosen geometric feature, and buttons
 * for free drive and moving home. The constructor lays out the widgets through initComponents,
 * then hands the joint bars, joint fields, pose fields and revolution labels to one
 * JointPaintStrategy that repaints them all. enter reads its argument to pick a handling strategy,
 * the buttons to show and whether a running program is stopped, then registers for robot state
 * events. exit reverses this: it stops motion, hides the buttons and unregisters. Between the two,
 * updateRobotState takes each new RobotState, repaints the 3D view every time and refreshes the
 * text fields every second time.
 */
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.internal.TeachButtonMouseListener;
import com.ur.move.poseeditor.PoseRequester;
import com.ur.move.resources.LabelImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.polyscope.internaltcp.rotation.RotationVectorRadRepresentation;
import com.ur.polyscope.move.legacy.MoveCallback;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.simulation.RobotDeviceService;
import com.ur.polyscope.valueobjects.Angle;
import com.ur.polyscope.valueobjects.Length;
import com.ur.polyscope.valueobjects.converters.UnitsValueConverterFactory;
import com.ur.polyscope.viewfacade.monitor.FreeDriveRobotRequirement;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.polyscope.visualizer.viewfacade.IToolView;
import com.ur.swing.FlipManager;
import com.ur.swing.LabelUtils;
import com.ur.swing.RotatedIcon;
import com.ur.swing.SwitchSupport;
import com.ur.swing.TextIcon;
import com.ur.swing.ToolbarSite;
import com.ur.swing.ViewContext;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.Units;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;
import com.ur.util.logging.LogTime;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Builds on MoveTabPanel, which supplies the strategy set, robot model, pose requester and the
 * argument stack used through push and getStackSize.
 */
public class G3MoveTabPanel extends MoveTabPanel implements RobotStateListener {

    /**
     * 3D canvas view. The constructor creates it before initComponents adds it to the layout. It
     * is entered and exited together with this panel and gets every robot state passed to
     * updateRobotState.
     */
    private final MoveTabRobotView robotView;
    private final RunningRobotRequirement runningRobotRequirement;
    private final TextResource textResource;
    private final FreeDriveRobotRequirement freeDriveRobotRequirement;
    private final ControllerInterface controllerInterface;
    private final InstallationComponentLookup installationLookup;
    private final HelpIdAssigner helpIdAssigner;
    private final MessageDialogCreator messageDialogCreator;
    /**
     * Holds the six joint rows and the six pose fields as index-ordered arrays, so joint 1 sits at
     * index 0 and the pose fields run X, Y, Z, RX, RY, RZ. enter and updateRobotState repaint the
     * rows through it.
     */
    private final JointPaintStrategy paintJointsStrategy;
    private final FeaturesLookup featuresLookup;
    /**
     * Single confirmation panel shown through the toolbar. clearButtons, showOkPanel and
     * showOkCancelPanel only switch its two buttons and place or remove it.
     */
    private final ConfirmationPanel okCancelPanel;
    private final ToolbarSite toolbar;
    private static final boolean USE_TOOLBAR = true;
    /**
     * True only while enter runs. The feature combo box listener returns at once while it is set,
     * so combo box changes made by enter itself never change the joggable feature.
     */
    private boolean updating = false;
    /**
     * Flipped on every updateRobotState call, so text fields are refreshed on every second robot
     * state. The first call sets it to true and refreshes. The second sets it to false and skips.
     */
    private boolean performUpdateOfTextField = false;
    private JPanel featureMovePanel;
    private JButton homePosition;
    private GeomFeatureComboBox geomFeaturesComboBox;
    private JLabel joint1LeftArrow;
    private JLabel joint1RightArrow;
    private JTextField joint1Text;
    private JLabel joint2LeftArrow;
    private JLabel joint2RightArrow;
    private JointPositionIndicator joint1Progress;
    private JTextField joint2Text;
    private JLabel joint3LeftArrow;
    private JLabel joint3RightArrow;
    private JointPositionIndicator joint2Progress;
    private JTextField joint3Text;
    private JLabel joint4LeftArrow;
    private JLabel joint4RightArrow;
    private JointPositionIndicator joint3Progress;
    private JTextField joint4Text;
    private JLabel joint5LeftArrow;
    private JLabel joint5RightArrow;
    private JointPositionIndicator joint4Progress;
    private JTextField joint5Text;
    private JLabel joint6LeftArrow;
    private JLabel joint6RightArrow;
    private JointPositionIndicator joint5Progress;
    private JTextField joint6Text;
    private JLabel moveJointsLabel;
    private JLabel revolutions1;
    private JointPositionIndicator joint6Progress;
    private JLabel revolutions2;
    private JLabel revolutions3;
    private JLabel revolutions4;
    private JLabel revolutions5;
    private JLabel revolutions6;
    private JPanel rotateJointPanel;
    private JButton teachButton;
    private JPanel toolPositionPanel;
    private NumberField toolRXtext;
    private NumberField toolRYtext;
    private NumberField toolRZtext;
    private NumberField toolXtext;
    private NumberField toolYtext;
    private NumberField toolZtext;
    private G3TranslateToolPanel translateToolPanel;
    private G3RotateToolPanel rotateToolPanel;

    /**
     * Keeps the injected collaborators and passes the strategies, device service, model, event
     * manager and pose requester to the superclass. The order matters: robotView, textResource and
     * the other fields read by initComponents must be set before it runs, because it adds
     * robotView to the layout and reads text strings from the resource.
     */
    @Inject
    public G3MoveTabPanel(Set<MoveTabPointStrategy> strategySet,
            ToolbarSite toolbar,
            FeaturesLookup featuresLookup,
            JointPositionRangeProvider jointPositionRangeProvider,
            ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator,
            JointConfigurationSettings settings,
            InstallationComponentLookup installationLookup,
            RobotDeviceService robotDeviceService,
            MoveTabRobotModel robotModel,
            EventManager eventManager,
            RunningRobotRequirement runningRobotRequirement,
            FreeDriveRobotRequirement freeDriveRobotRequirement,
            PoseRequester poseRequester,
            RobotCanvas3DFactory robotCanvas3DFactory,
            ViewContext viewContext,
            ControllerInterface controllerInterface,
            MessageDialogCreator messageDialogCreator) {
        super(strategySet, robotDeviceService, robotModel, eventManager, poseRequester);

        this.toolbar = toolbar;
        this.featuresLookup = featuresLookup;
        this.installationLookup = installationLookup;
        this.helpIdAssigner = viewContext.getHelpIdAssigner();
        this.controllerInterface = controllerInterface;
        this.messageDialogCreator = messageDialogCreator;

        // Built here, ahead of initComponents, because the layout code sets its border and adds it
        // at a fixed position.
        robotView = new MoveTabRobotView(elementsVisualizerAggregator, getRobotModel(), robotCanvas3DFactory, true, this.controllerInterface, "G3 Move 3D Canvas");

        this.runningRobotRequirement = runningRobotRequirement;
        this.freeDriveRobotRequirement = freeDriveRobotRequirement;
        this.textResource = viewContext.getTextResource(TextResource.class);

        // Needs textResource, so it must come after the resource is fetched on the line above.
        this.okCancelPanel = new ConfirmationPanel(textResource, this);

        // initComponents creates every widget field. nameComponents and initHelpIds dereference
        // those fields, so both must run after it or they would hit nulls.
        initComponents();
        nameComponents();
        initHelpIds();


        // Index i holds joint i+1. The order must match the joint indices 0 to 5 given to
        // RotateWhilePressed below, because JointPaintStrategy paints by position in these arrays.
        JointPositionIndicator[] jointProgress = new JointPositionIndicator[]{
            this.joint1Progress,
            this.joint2Progress,
            this.joint3Progress,
            this.joint4Progress,
            this.joint5Progress,
            this.joint6Progress
        };

        JTextField[] jointText = {
            this.joint1Text,
            this.joint2Text,
            this.joint3Text,
            this.joint4Text,
            this.joint5Text,
            this.joint6Text
        };

        // Array order is X, Y, Z, RX, RY, RZ, even though initComponents creates the rotation
        // fields in the order RY, RZ, RX. Only the order in this array counts for painting.
        NumberField[] positionText = {
            toolXtext,
            toolYtext,
            toolZtext,
            toolRXtext,
            toolRYtext,
            toolRZtext,};

        JLabel[] revolutionLabels = {
            revolutions1,
            revolutions2,
            revolutions3,
            revolutions4,
            revolutions5,
            revolutions6

        };



        // Created only after initComponents, since these arrays capture the component references
        // it made. Before that call the fields are still null.
        paintJointsStrategy = new JointPaintStrategy(jointPositionRangeProvider, jointProgress, jointText, positionText, revolutionLabels);
        paintJointsStrategy.setConfigurationSettings(settings);

        // Each arrow label gets a normal icon, a pressed icon and a RotateWhilePressed for one
        // joint index and direction. Left arrows pass -1 and right arrows pass +1. For example,
        // joint3RightArrow maps to index 2 with direction +1, while joint3LeftArrow maps to index
        // 2 with direction -1.
        LabelUtils.bindIconButton(joint1LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(), new RotateWhilePressed(getRobotModel(), 0, -1));
        LabelUtils.bindIconButton(joint2LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(), new RotateWhilePressed(getRobotModel(), 1, -1));
        LabelUtils.bindIconButton(joint3LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(), new RotateWhilePressed(getRobotModel(), 2, -1));
        LabelUtils.bindIconButton(joint4LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(), new RotateWhilePressed(getRobotModel(), 3, -1));
        LabelUtils.bindIconButton(joint5LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(), new RotateWhilePressed(getRobotModel(), 4, -1));
        LabelUtils.bindIconButton(joint6LeftArrow, LabelImageResource.leftArrow3(), LabelImageResource.leftArrow3Selected(), new RotateWhilePressed(getRobotModel(), 5, -1));
        LabelUtils.bindIconButton(joint1RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(), new RotateWhilePressed(getRobotModel(), 0, 1));
        LabelUtils.bindIconButton(joint2RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(), new RotateWhilePressed(getRobotModel(), 1, 1));
        LabelUtils.bindIconButton(joint3RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(), new RotateWhilePressed(getRobotModel(), 2, 1));
        LabelUtils.bindIconButton(joint4RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(), new RotateWhilePressed(getRobotModel(), 3, 1));
        LabelUtils.bindIconButton(joint5RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(), new RotateWhilePressed(getRobotModel(), 4, 1));
        LabelUtils.bindIconButton(joint6RightArrow, LabelImageResource.rightArrow3(), LabelImageResource.rightArrow3Selected(), new RotateWhilePressed(getRobotModel(), 5, 1));



    }

    /**
     * Sets up the panel for one visit. It enables or disables controls, picks a strategy for the
     * argument, pushes the argument onto the stack, chooses which confirmation buttons to show,
     * syncs the feature and shadow, and only then starts listening for robot states.
     */
    @Override
    public void enter(Object argument) {
        // The superclass enter runs first, so the stack and flip manager it maintains are current
        // before this method checks them.
        super.enter(argument);
        // Stays null unless a matching strategy supplies one. A null value later passes to
        // setShadow, which is how a previous shadow gets replaced.
        JointPositionVector shadowJPV = null;

        // A MoveCallback enables Home and the joint fields and cancels any pending pose request.
        if (argument instanceof MoveCallback) {
            homePosition.setEnabled(true);
            paintJointsStrategy.setEnabledOnAllTextFields(true);
            getPoseRequester().cancelPoseRequest();
        } else if (argument instanceof RequestManualMove || hasAutoMoveTabOnCardPanelStack()) {
            homePosition.setEnabled(false);
            if (argument instanceof RequestManualMove) {
                argument = ((RequestManualMove) argument).getValueContained();
            }
            paintJointsStrategy.setEnabledOnAllTextFields(false);
            getPoseRequester().cancelPoseRequest();
        } else {
            homePosition.setEnabled(true);
            paintJointsStrategy.setEnabledOnAllTextFields(true);
        }
        // Set before the combo box refresh further down, so the selection listener ignores the
        // events that refresh may fire. It is cleared as the last step of this method.
        updating = true;
        makeSureRealRobotIsActivated();

        // Limits are painted from the most recent global robot state with the second flag true.
        // updateRobotState passes false for the same call.
        paintJointsStrategy.paintJointLimits(RobotState.getLatestRobotState().reducedModeActive, true);
        robotView.updateRobotState(RobotState.getLatestRobotState());

        // Starts from the installation's active TCP. The empty-argument path below with a
        // non-empty stack clears it to null again.
        getRobotModel().setDisplayedTCP(installationLookup.getComponent(TCPSettings.class).getActiveTCP());

        // Any non-null argument, after unwrapping, stops the running program before the screen may
        // move the robot.
        if (argument != null) {
            getRobotModel().stopProgramBeforeMove();
        }

        // The first strategy whose useStrategy accepts the argument handles it: it provides the
        // shadow joint positions, prepares the panel through onEnter, and the argument is pushed.
        // If several strategies accept, the iteration order of the set decides which one runs.
        boolean foundStrategy = false;
        for (MoveTabPointStrategy each : getStrategySet()) {
            if (each.useStrategy(argument)) {
                shadowJPV = each.getShadowJPV(argument);
                each.onEnter(argument, paintJointsStrategy, this);
                push(argument);
                foundStrategy = true;
                break;
            }
        }
        // Fallback when no strategy accepts. A MoveCallback is pushed and gets OK and Cancel. Any
        // other non-null argument is logged with a stack trace, null is pushed in its place, and
        // only OK is offered. A null argument with a non-empty stack shows OK and Cancel and
        // clears the displayed TCP. A null argument on an empty stack removes all buttons.
        if (!foundStrategy) {
            if (argument instanceof MoveCallback) {
                paintJointsStrategy.hideTargetPositions();
                push(argument);
                showOkCancelPanel();
            } else if (argument != null) {
                Log.error("Class of argument not supported: " + argument.getClass() + " :  Strategies " +
                        Arrays.toString(getStrategySet().toArray()), new Exception());

                paintJointsStrategy.hideTargetPositions();
                push(null);
                showOkPanel();
            } else {
                if (getStackSize() > 0) {
                    paintJointsStrategy.hideTargetPositions();
                    showOkCancelPanel();
                    getRobotModel().setDisplayedTCP(null);
                } else {
                    paintJointsStrategy.hideTargetPositions();
                    clearButtons();
                }
            }
        }


        // The pose panel title follows the displayed TCP name. When the TCP is null, the title
        // keeps whatever it showed before, which at first is the literal set in initComponents.
        if (getRobotModel().getDisplayedTCP() != null) {
            ((TitledBorder) toolPositionPanel.getBorder()).setTitle(getRobotModel().getDisplayedTCP().getDisplayName());
        }

        // When entered from the pose editor, the feature is taken from the pending pose request
        // without a transition and the shadow is left as it is. Every other entry sets the shadow,
        // possibly to null.
        if (isPoseEditorCallback()) {
            //enter MoveTab from PoseEditor
           setJoggableGeomFeatureWithoutTransition(getPoseRequester().getPoseRequest().getJoggableGeomFeature());
        } else {
            getRobotModel().setShadow(shadowJPV);
        }
        // Runs while updating is still true, so selection events caused by refilling the list do
        // not reach the model.
        geomFeaturesComboBox.updateFeatureComboboxWithCurrentInstallation();

        // Reset after the refresh so the next real user selection, which enables it again in the
        // listener, starts from false.
        getRobotModel().setJoggableFeatureWithTransitionEnabled(false);

        setIconsForShowAxesFlag();

        // Reports the stack depth after any push above, so the pose requester sees the depth of
        // this visit.
        getPoseRequester().setCallStackDepth(getStackSize());

        robotView.enter();

        // Registration comes after all setup, so robot state updates never arrive on a
        // half-prepared panel. Pending pose requests are handled only after that.
        EventNotificationService.register(this, RobotStateListener.class, this);
        getPoseRequester().handlePoseRequests();

        updating = false;
    }

    /**
     * Reports whether an AutoMoveTab card sits on the card stack. It returns false when there is
     * no flip manager or switch support yet. enter treats a true result like a manual move
     * request.
     */
    public boolean hasAutoMoveTabOnCardPanelStack() {
        FlipManager flipManager = getFlipManager();
        if (flipManager == null) {
            return false; // no stack now!
        }

        SwitchSupport switchSupport = flipManager.getSwitchSupport();
        if (switchSupport == null) {
            return false;
        }

        return switchSupport.hasCardPanelInStack(AutoMoveTab.class);
    }

    /**
     * Hides both confirmation buttons and also removes every tool panel from the toolbar, not just
     * the confirmation panel.
     */
    @Override
    public void clearButtons() {
        okCancelPanel.hideButton(ConfirmationPanel.Button.CANCEL);
        okCancelPanel.hideButton(ConfirmationPanel.Button.OK);
        toolbar.clearToolPanels();
    }

    /**
     * OK only. It is used when an argument could not be matched, since there is nothing to cancel
     * back to.
     */
    @Override
    public void showOkPanel() {
        okCancelPanel.hideButton(ConfirmationPanel.Button.CANCEL);
        okCancelPanel.showButton(ConfirmationPanel.Button.OK);
        toolbar.showComponent(okCancelPanel);
    }

    /**
     * Shows both buttons and places the confirmation panel in the toolbar.
     */
    @Override
    public void showOkCancelPanel() {
        okCancelPanel.showButton(ConfirmationPanel.Button.CANCEL);
        okCancelPanel.showButton(ConfirmationPanel.Button.OK);

        toolbar.showComponent(okCancelPanel);
    }

    /**
     * Lets each tool panel refresh its icons from its own state. enter uses this form.
     */
    private void setIconsForShowAxesFlag() {
        translateToolPanel.update();
        rotateToolPanel.update();
    }

    /**
     * Passes the show-axes flag of a newly chosen feature straight to both tool panels. The
     * selection listener uses this form.
     */
    private void setIconsForShowAxesFlag(boolean showAxes) {
        translateToolPanel.update(showAxes);
        rotateToolPanel.update(showAxes);
    }

    /**
     * Ends a visit in reverse order of enter. It stops any ongoing motion, hides buttons, drops
     * the feature transition and the simulated device veto, calls onExit on every strategy,
     * unregisters the robot state listener, exits the 3D view and returns what the superclass exit
     * returns.
     */
    @Override
    public Object exit() {
        // A stop is sent only when the model is in a moving behavior, and the behavior is then
        // reset to NO_MOVING so a later exit does not send the stop again.
        if (getRobotModel().getMoveBehavior() != MoveBehavior.NO_MOVING) {
            ControllerSocketSender.sendStopProgram();
            getRobotModel().setMoveBehavior(MoveBehavior.NO_MOVING);
        }
        clearButtons();

        getRobotModel().setJoggableFeatureWithTransitionEnabled(false);

        // The veto is keyed by MoveTab.class. The null check allows the panel to work without a
        // device service.
        if (getRobotDeviceService() != null) {
            getRobotDeviceService().removeSimulatedDeviceVeto(MoveTab.class);
        }

        for (MoveTabPointStrategy each : getStrategySet()) {
            each.onExit();
        }

        // After this call updateRobotState no longer receives robot states.
        EventNotificationService.unregister(this, RobotStateListener.class);

        robotView.exit();

        return super.exit();

    }

    /**
     * Sets component names that code elsewhere can look widgets up by. It also replaces the label
     * text that initComponents set with the localized text in bold. Because it runs after
     * initComponents, its values win.
     */
    private void nameComponents() {

        toolXtext.setName("moveTabToolXInputField");
        teachButton.setName("MoveTab.teachButton");
        moveJointsLabel.setText(textResource.moveJoints());
        moveJointsLabel.setFont(moveJointsLabel.getFont().deriveFont(Font.BOLD));

    }

    /**
     * Ties help topic ids to the main areas: the translate tool panel, feature box, joint grid,
     * teach button and 3D view.
     */
    private void initHelpIds() {

        helpIdAssigner.assignHelpId(translateToolPanel, "gui:movetab_translatetool");

        helpIdAssigner.assignHelpId(featureMovePanel, "gui:movetab_feature");
        helpIdAssigner.assignHelpId(rotateJointPanel, "gui:movetab_jointcontrol");
        helpIdAssigner.assignHelpId(teachButton, "gui:movetab_freedrive");
        helpIdAssigner.assignHelpId(robotView, "gui:movetab_3drobot");
    }

    /**
     * Handles one robot state. It repaints the 3D view, enables the joint fields unless the safety
     * state is RECOVERY, updates bar positions and limits, and on every second call rewrites the
     * joint texts and the tool pose fields.
     */
    public void updateRobotState(RobotState robotState) {
        // Every other robotState is used for updating the text field, half the time!
        this.performUpdateOfTextField = !performUpdateOfTextField;

        // Each startLog label must match its stopLog label exactly, or the two timings will not
        // pair up.
        LogTime.startLog("MoveTab.updateRobotState(): canvas");
        JointPositionVector jpv = robotState.jointPosition;

        this.robotView.updateRobotState(robotState);

        LogTime.stopLog("MoveTab.updateRobotState(): canvas", 30);

        LogTime.startLog("MoveTab.updateRobotState(): paint");
        // Recomputed on every state, so this replaces the enabled state that enter chose for the
        // text fields on the first update after entry.
        boolean canBeMoved = robotState.masterSafetyState != SafetyMode.RECOVERY;
        paintJointsStrategy.setEnabledOnAllTextFields(canBeMoved);
        paintJointsStrategy.setPositionsValues(jpv);
        paintJointsStrategy.paintJointLimits(robotState.reducedModeActive, false);
        // Joint angle texts follow the same every-second-state rhythm as the pose fields below.
        if (this.performUpdateOfTextField) {
            paintJointsStrategy.paintJointText(jpv, robotState.reducedModeActive);
        }
        LogTime.stopLog("MoveTab.updateRobotState(): paint", 15);





        LogTime.startLog("MoveTab.updateRobotState(): rest");
        // Pose fields are only filled when a feature is selected and it is a text-update turn.
        // With no feature they keep their last values.
        if (getRobotModel().getJoggableGeomFeature() != null && this.performUpdateOfTextField) {
            // The tool pose arrives in base coordinates and is turned into feature coordinates.
            // For example, a tool 0.3 m from the base along X, with a feature 0.1 m along X and no
            // rotation, would show X as 0.2 m.
            Pose6d toolPoseInBaseCoordinates = new Pose6d(robotState.tool);

            Pose6d currentFeaturePose = getRobotModel().getJoggableGeomFeature().calculateToolPoseInFeatureCoordinates(toolPoseInBaseCoordinates);
            // Positions are given in metres. The fields' length converters turn them into display
            // units.
            toolXtext.setValue(Length.from(currentFeaturePose.getX(), Length.Unit.M));
            toolYtext.setValue(Length.from(currentFeaturePose.getY(), Length.Unit.M));
            toolZtext.setValue(Length.from(currentFeaturePose.getZ(), Length.Unit.M));

            // The rotation vector passes through getPresentableRotation before display. Its
            // components are radians, which the angle converters turn into display units.
            Vector3d rotation = RotationVectorRadRepresentation.getPresentableRotation(currentFeaturePose.getRot());
            toolRXtext.setValue(Angle.from(rotation.x, Angle.Unit.RADIANS));
            toolRYtext.setValue(Angle.from(rotation.y, Angle.Unit.RADIANS));
            toolRZtext.setValue(Angle.from(rotation.z, Angle.Unit.RADIANS));
        }
        LogTime.stopLog("MoveTab.updateRobotState(): rest", 5);





    }

    /**
     * Empty override, so calls to enable or disable the OK and Cancel buttons have no effect on
     * this panel.
     */
    @Override
    public void setOKCancelEnabled(boolean okEnabled, boolean cancelEnabled) {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Layout code. Named fields become the widgets used elsewhere, and local labels and panels
        // exist only for layout. Every field used later in the constructor, such as the arrows and
        // progress bars, must be created somewhere in this method.
        JPanel jPanel6 = new JPanel();
        rotateJointPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        joint1LeftArrow = new JLabel();
        joint1Progress = new JointPositionIndicator(JointType.BASE);
        joint1RightArrow = new JLabel();
        JLabel jLabel13 = new JLabel();
        JLabel jLabel2 = new JLabel();
        joint2LeftArrow = new JLabel();
        joint2Progress = new JointPositionIndicator(JointType.SHOULDER);
        joint2RightArrow = new JLabel();
        joint2Text = new JTextField();
        JLabel jLabel14 = new JLabel();
        JLabel jLabel3 = new JLabel();
        joint3LeftArrow = new JLabel();
        joint3Progress = new JointPositionIndicator(JointType.ELBOW);
        joint3RightArrow = new JLabel();
        joint3Text = new JTextField();
        JLabel jLabel15 = new JLabel();
        JLabel jLabel4 = new JLabel();
        joint4LeftArrow = new JLabel();
        joint4Progress = new JointPositionIndicator(JointType.WRIST1);
        joint4RightArrow = new JLabel();
        joint4Text = new JTextField();
        JLabel jLabel16 = new JLabel();
        JLabel jLabel5 = new JLabel();
        joint5LeftArrow = new JLabel();
        joint5Progress = new JointPositionIndicator(JointType.WRIST2);
        joint5RightArrow = new JLabel();
        joint5Text = new JTextField();
        JLabel jLabel17 = new JLabel();
        JLabel jLabel6 = new JLabel();
        joint6LeftArrow = new JLabel();
        joint6Progress = new JointPositionIndicator(JointType.WRIST3);
        joint6RightArrow = new JLabel();
        joint6Text = new JTextField();
        JLabel jLabel18 = new JLabel();
        joint1Text = new JTextField();
        revolutions1 = new JLabel();
        revolutions2 = new JLabel();
        revolutions3 = new JLabel();
        revolutions4 = new JLabel();
        revolutions5 = new JLabel();
        revolutions6 = new JLabel();
        JPanel jPanel11 = new JPanel();
        teachButton = new JButton();
        // The teach button shows its text as an icon turned upward, so the label reads vertically
        // along the narrow button.
        TextIcon ti = new TextIcon(teachButton, textResource.backdriveVerticalHtml());
        RotatedIcon ri = new RotatedIcon(ti, RotatedIcon.Rotate.UP);
        teachButton.setIcon(ri);
        featureMovePanel = new JPanel();
        geomFeaturesComboBox = new GeomFeatureComboBox(getRobotModel(), featuresLookup);
        toolPositionPanel = new JPanel();
        JLabel jLabel7 = new JLabel();
        toolXtext = new NumberField(UnitsValueConverterFactory.getLengthConverter());
        JLabel jLabel8 = new JLabel();
        toolYtext = new NumberField(UnitsValueConverterFactory.getLengthConverter());
        JLabel jLabel9 = new JLabel();
        toolZtext = new NumberField(UnitsValueConverterFactory.getLengthConverter());
        JLabel jLabel19 = new JLabel();
        toolRYtext = new NumberField(UnitsValueConverterFactory.getAngleConverter(true));
        JLabel jLabel21 = new JLabel();
        toolRZtext = new NumberField(UnitsValueConverterFactory.getAngleConverter(true));
        JLabel jLabel23 = new JLabel();
        toolRXtext = new NumberField(UnitsValueConverterFactory.getAngleConverter(true));
        JPanel toolPanel = new JPanel();
        translateToolPanel = new G3TranslateToolPanel(this.textResource, getRobotModel(), controllerInterface);
        rotateToolPanel = new G3RotateToolPanel(this.textResource, getRobotModel(), controllerInterface);
        moveJointsLabel = new JLabel();
        homePosition = new JButton();

        // The panel is fixed at 800 by 600 with absolute layout. Each child is added with x, y,
        // width and height, for example the robot view at (260, 0) with size 384 by 250.
        setMinimumSize(new Dimension(800, 600));
        setName("thepanel");
        setPreferredSize(new Dimension(800, 600));
        setLayout(new AbsoluteLayout());

        robotView.setBorder(BorderFactory.createTitledBorder(textResource.robotView()));
        robotView.setMinimumSize(new Dimension(368, 43));
        robotView.setPreferredSize(new Dimension(368, 43));
        add(robotView, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 0, 384, 250));

        jPanel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel6.setMinimumSize(new Dimension(239, 216));
        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new Dimension(685, 216));
        jPanel6.setLayout(new BorderLayout());

        rotateJointPanel.setFocusable(false);
        rotateJointPanel.setMinimumSize(new Dimension(170, 14));
        rotateJointPanel.setOpaque(false);
        rotateJointPanel.setPreferredSize(new Dimension(450, 194));
        // Grid for the joints. Column 0 holds the name, 1 the left arrow, 2 the position bar, 3
        // the right arrow, 4 the angle field, 5 the degree unit and 6 the revolutions label. Rows
        // 1 to 6 hold joints 1 to 6.
        rotateJointPanel.setLayout(new GridBagLayout());

        jLabel1.setText(textResource.get("Joint_0_name"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel1, gridBagConstraints);

        joint1LeftArrow.setIcon(LabelImageResource.leftArrow3());
        // Component names such as baseLeft identify each arrow for name-based lookup.
        joint1LeftArrow.setName("baseLeft"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint1LeftArrow, gridBagConstraints);

        // Each bar can stretch horizontally (fill HORIZONTAL) and starts at a preferred width of
        // 148 pixels.
        joint1Progress.setMaximumSize(new Dimension(32767, 15));
        joint1Progress.setMinimumSize(new Dimension(170, 15));
        joint1Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint1Progress, gridBagConstraints);

        joint1RightArrow.setIcon(LabelImageResource.rightArrow3());
        joint1RightArrow.setName("baseRight");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint1RightArrow, gridBagConstraints);

        final String FONT_NAME = "Dialog";
        jLabel13.setFont(new Font(FONT_NAME, Font.BOLD, 14));
        jLabel13.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel13, gridBagConstraints);

        jLabel2.setText(textResource.get("Joint_1_name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel2, gridBagConstraints);

        joint2LeftArrow.setIcon(LabelImageResource.leftArrow3());
        joint2LeftArrow.setName("shoulderLeft"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint2LeftArrow, gridBagConstraints);

        joint2Progress.setValue(500);
        joint2Progress.setMaximumSize(new Dimension(32767, 15));
        joint2Progress.setMinimumSize(new Dimension(170, 15));
        joint2Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint2Progress, gridBagConstraints);

        joint2RightArrow.setIcon(LabelImageResource.rightArrow3());
        joint2RightArrow.setName("shoulderRight");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint2RightArrow, gridBagConstraints);

        // Angle fields are not focusable. Clicks go to PoseTextFieldMouseListener, which gets the
        // pose requester and the robot model.
        joint2Text.setColumns(5);
        joint2Text.setHorizontalAlignment(JTextField.TRAILING);
        joint2Text.setText("13.000");
        joint2Text.setFocusable(false);
        joint2Text.setMinimumSize(new Dimension(75, 19));
        joint2Text.setPreferredSize(new Dimension(75, 19));
        joint2Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint2Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint2Text, gridBagConstraints);

        jLabel14.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel14.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel14, gridBagConstraints);

        jLabel3.setText(textResource.get("Joint_2_name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel3, gridBagConstraints);

        joint3LeftArrow.setIcon(LabelImageResource.leftArrow3());
        joint3LeftArrow.setName("elbowLeft"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint3LeftArrow, gridBagConstraints);

        joint3Progress.setValue(500);
        joint3Progress.setMaximumSize(new Dimension(32767, 15));
        joint3Progress.setMinimumSize(new Dimension(170, 15));
        joint3Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint3Progress, gridBagConstraints);

        joint3RightArrow.setIcon(LabelImageResource.rightArrow3());
        joint3RightArrow.setName("elbowRight");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint3RightArrow, gridBagConstraints);

        joint3Text.setColumns(5);
        joint3Text.setHorizontalAlignment(JTextField.TRAILING);
        joint3Text.setText("-000.000");
        joint3Text.setFocusable(false);
        joint3Text.setMinimumSize(new Dimension(75, 19));
        joint3Text.setPreferredSize(new Dimension(75, 19));
        joint3Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint3Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint3Text, gridBagConstraints);

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel15.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel15, gridBagConstraints);

        jLabel4.setText(textResource.get("Joint_3_name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel4, gridBagConstraints);

        joint4LeftArrow.setIcon(LabelImageResource.leftArrow3());
        joint4LeftArrow.setName("wrist1Left"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint4LeftArrow, gridBagConstraints);

        joint4Progress.setValue(500);
        joint4Progress.setMaximumSize(new Dimension(32767, 15));
        joint4Progress.setMinimumSize(new Dimension(170, 15));
        joint4Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint4Progress, gridBagConstraints);

        joint4RightArrow.setIcon(LabelImageResource.rightArrow3());
        joint4RightArrow.setName("wrist1Right");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint4RightArrow, gridBagConstraints);

        joint4Text.setColumns(5);
        joint4Text.setHorizontalAlignment(JTextField.TRAILING);
        joint4Text.setText("-000.000");
        joint4Text.setFocusable(false);
        joint4Text.setMinimumSize(new Dimension(75, 19));
        joint4Text.setPreferredSize(new Dimension(75, 19));
        joint4Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint4Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint4Text, gridBagConstraints);

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel16.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel16, gridBagConstraints);

        jLabel5.setText(textResource.get("Joint_4_name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel5, gridBagConstraints);

        joint5LeftArrow.setIcon(LabelImageResource.leftArrow3());
        joint5LeftArrow.setName("wrist2Left"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint5LeftArrow, gridBagConstraints);

        joint5Progress.setValue(500);
        joint5Progress.setMaximumSize(new Dimension(32767, 15));
        joint5Progress.setMinimumSize(new Dimension(170, 15));
        joint5Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint5Progress, gridBagConstraints);

        joint5RightArrow.setIcon(LabelImageResource.rightArrow3());
        joint5RightArrow.setName("wrist2Right");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint5RightArrow, gridBagConstraints);

        joint5Text.setColumns(5);
        joint5Text.setHorizontalAlignment(JTextField.TRAILING);
        joint5Text.setText("-000.000");
        joint5Text.setFocusable(false);
        joint5Text.setMinimumSize(new Dimension(75, 19));
        joint5Text.setPreferredSize(new Dimension(75, 19));
        joint5Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint5Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(joint5Text, gridBagConstraints);

        jLabel17.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel17.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel17, gridBagConstraints);

        jLabel6.setText(textResource.get("Joint_5_name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        rotateJointPanel.add(jLabel6, gridBagConstraints);

        joint6LeftArrow.setIcon(LabelImageResource.leftArrow3());
        joint6LeftArrow.setName("wrist3Left"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        rotateJointPanel.add(joint6LeftArrow, gridBagConstraints);

        joint6Progress.setValue(500);
        joint6Progress.setMaximumSize(new Dimension(32767, 15));
        joint6Progress.setMinimumSize(new Dimension(170, 15));
        joint6Progress.setPreferredSize(new Dimension(148, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint6Progress, gridBagConstraints);

        joint6RightArrow.setIcon(LabelImageResource.rightArrow3());
        joint6RightArrow.setName("wrist3Right");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        rotateJointPanel.add(joint6RightArrow, gridBagConstraints);

        joint6Text.setColumns(5);
        joint6Text.setHorizontalAlignment(JTextField.TRAILING);
        joint6Text.setText("-000.000");
        joint6Text.setFocusable(false);
        joint6Text.setMinimumSize(new Dimension(75, 19));
        joint6Text.setPreferredSize(new Dimension(75, 19));
        joint6Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint6Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        rotateJointPanel.add(joint6Text, gridBagConstraints);

        jLabel18.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel18.setText(Units.getText().unitDegrees());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        rotateJointPanel.add(jLabel18, gridBagConstraints);

        joint1Text.setColumns(5);
        joint1Text.setHorizontalAlignment(JTextField.TRAILING);
        joint1Text.setText("-187.000");
        joint1Text.setFocusable(false);
        joint1Text.setMinimumSize(new Dimension(75, 19));
        joint1Text.setPreferredSize(new Dimension(75, 19));
        joint1Text.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), joint1Text, getRobotModel()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 5, 0, 0);
        rotateJointPanel.add(joint1Text, gridBagConstraints);

        // Every revolutions label starts with the same text. JointPaintStrategy holds all six in
        // index order.
        final String REVOLUTIONS_TEXT = "Rev.: 0";

        revolutions1.setText(REVOLUTIONS_TEXT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        rotateJointPanel.add(revolutions1, gridBagConstraints);


        revolutions2.setText(REVOLUTIONS_TEXT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        rotateJointPanel.add(revolutions2, gridBagConstraints);

        revolutions3.setText(REVOLUTIONS_TEXT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        rotateJointPanel.add(revolutions3, gridBagConstraints);

        revolutions4.setText(REVOLUTIONS_TEXT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        rotateJointPanel.add(revolutions4, gridBagConstraints);

        revolutions5.setText(REVOLUTIONS_TEXT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        rotateJointPanel.add(revolutions5, gridBagConstraints);

        // The sixth revolutions label gets its own font, size and alignment, and sits in column 2,
        // row 7 under the bars instead of in column 6 like the others.
        revolutions6.setFont(new Font("Dialog", Font.BOLD, 10));
        revolutions6.setText(REVOLUTIONS_TEXT);
        revolutions6.setVerticalAlignment(SwingConstants.BOTTOM);
        revolutions6.setMaximumSize(new Dimension(49, 10));
        revolutions6.setMinimumSize(new Dimension(49, 10));
        revolutions6.setVerticalTextPosition(SwingConstants.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        rotateJointPanel.add(revolutions6, gridBagConstraints);

        // jPanel6 puts the joint grid in the center and the teach button to the west.
        jPanel6.add(rotateJointPanel, BorderLayout.CENTER);

        jPanel11.setLayout(new BorderLayout());

        teachButton.setFocusPainted(false);
        teachButton.setName("teachButton"); // NOI18N
        // Press and release handling of the teach button is attached by this listener, which
        // checks the free-drive robot requirement.
        TeachButtonMouseListener teachButtonMouseListener = new TeachButtonMouseListener(this.freeDriveRobotRequirement, this.teachButton);
        teachButtonMouseListener.addListenerTo(teachButton);
        jPanel11.add(teachButton, BorderLayout.CENTER);

        jPanel6.add(jPanel11, BorderLayout.WEST);

        // Joint area placed below the robot view at (262, 277), 530 by 220.
        add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(262, 277, 530, 220));

        featureMovePanel.setBorder(BorderFactory.createTitledBorder(textResource.FeatureShortName()));
        featureMovePanel.setLayout(new GridBagLayout());

        geomFeaturesComboBox.setMinimumSize(new Dimension(134, 24));
        geomFeaturesComboBox.setPreferredSize(new Dimension(134, 24));
        // The listener reacts to user picks but returns early while enter is running.
        geomFeaturesComboBox.addActionListener(new GeomFeatureSelectionListener());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        featureMovePanel.add(geomFeaturesComboBox, gridBagConstraints);

        add(featureMovePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(644, 0, 150, 60));

        // The initial title stays until enter finds a displayed TCP and replaces it with that
        // TCP's display name.
        toolPositionPanel.setBorder(BorderFactory.createTitledBorder("<TCP>"));
        toolPositionPanel.setMinimumSize(new Dimension(114, 164));
        toolPositionPanel.setPreferredSize(new Dimension(114, 169));
        toolPositionPanel.setLayout(new GridBagLayout());

        jLabel7.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel7.setText("X");
        // Clicking the X label shows the raw rotation vector as axis angles in radians.
        jLabel7.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel7MouseClicked();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel7, gridBagConstraints);

        toolXtext.setColumns(6);
        // Pose fields are display only: not editable and not focusable. Their mouse listeners
        // handle clicks.
        toolXtext.setEditable(false);
        toolXtext.setMinimumSize(new Dimension(115, toolXtext.getPreferredSize().height));
        toolXtext.setHorizontalAlignment(JTextField.TRAILING);
        toolXtext.setText("-17.00");
        toolXtext.setFocusable(false);

        toolXtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolXtext, getRobotModel()));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolXtext, gridBagConstraints);

        jLabel8.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel8.setText("Y");
        // Clicking the Y label shows Euler angles in radians.
        jLabel8.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel8MouseClicked();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel8, gridBagConstraints);

        toolYtext.setColumns(6);
        toolYtext.setHorizontalAlignment(JTextField.TRAILING);
        toolYtext.setText("-0000.00");
        toolYtext.setEditable(false);
        toolYtext.setFocusable(false);

        toolYtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolYtext, getRobotModel()));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolYtext, gridBagConstraints);

        jLabel9.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel9.setText("Z");
        // Clicking the Z label shows Euler angles in degrees.
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel9, gridBagConstraints);

        toolZtext.setColumns(6);
        toolZtext.setHorizontalAlignment(JTextField.TRAILING);
        toolZtext.setText("-0000.00");
        toolZtext.setEditable(false);
        toolZtext.setFocusable(false);

        toolZtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolZtext, getRobotModel()));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolZtext, gridBagConstraints);

        // Rows run X, Y, Z at 0 to 2, then RX at 3, RY at 4 and RZ at 5, whatever order the fields
        // were created in.
        jLabel19.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel19.setText("RY");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel19, gridBagConstraints);

        toolRYtext.setColumns(6);
        toolRYtext.setHorizontalAlignment(JTextField.TRAILING);
        toolRYtext.setEditable(false);
        toolRYtext.setText("-17.00");
        toolRYtext.setFocusable(false);

        toolRYtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolRYtext, getRobotModel()));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolRYtext, gridBagConstraints);

        jLabel21.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel21.setText("RZ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel21, gridBagConstraints);

        toolRZtext.setColumns(6);
        toolRZtext.setHorizontalAlignment(JTextField.TRAILING);
        toolRZtext.setText("-17.00");
        toolRZtext.setEditable(false);
        toolRZtext.setFocusable(false);

        toolRZtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolRZtext, getRobotModel()));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolRZtext, gridBagConstraints);

        jLabel23.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel23.setText("RX");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        toolPositionPanel.add(jLabel23, gridBagConstraints);

        toolRXtext.setColumns(6);
        toolRXtext.setHorizontalAlignment(JTextField.TRAILING);
        toolRXtext.setText("-17.00");
        toolRXtext.setFocusable(false);
        toolRXtext.setEditable(false);

        toolRXtext.addMouseListener(new PoseTextFieldMouseListener(getPoseRequester(), toolRXtext, getRobotModel()));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 0);
        toolPositionPanel.add(toolRXtext, gridBagConstraints);

        add(toolPositionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(644, 60, 150, 190));

        // Stacks the translate and rotate tool panels vertically with a one-pixel gap, on the left
        // edge at 260 by 499.
        toolPanel.setMinimumSize(new Dimension(280, 487));
        toolPanel.setPreferredSize(new Dimension(280, 487));
        toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.Y_AXIS));

        toolPanel.add(translateToolPanel);
        toolPanel.add(Box.createVerticalStrut(1));
        toolPanel.add(rotateToolPanel);

        add(toolPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 260, 499));

        // Text set here is overwritten by nameComponents after this method returns.
        moveJointsLabel.setText("move joints");
        add(moveJointsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(271, 250, 280, 20));

        // The Home button's action requires a running robot and refers back to this panel. The
        // button name is read from the action's InternalName value.
        MoveToAction moveToAction = new HomeMoveToAction();
        moveToAction.setRobotStateRequirement(runningRobotRequirement);
        moveToAction.setCardPanel(this);

        homePosition.setAction(moveToAction);
        homePosition.setName((String) moveToAction.getValue("InternalName"));
        homePosition.setPreferredSize(new Dimension(96, 26));
        add(homePosition, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 255, 150, 22));

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Turns the latest tool rotation vector (axis times angle) into a rotation matrix, then into
     * X-Y-Z Euler angles, shown in degrees. Example: vector (0, 0, π/2) gives angle π/2 about z.
     * Then m10 = 1, m00 = 0, m20 = 0, m21 = 0 and m22 = 1, so rx = 0, ry = 0 and rz = atan2(1, 0)
     * = π/2, shown as 90.
     */
    private void jLabel9MouseClicked() {
        RobotState robotState = RobotState.getLatestRobotState();

        // Works on a clone, so normalizing below cannot change the vector held by the robot state
        // object.
        Vector3d v3d = (Vector3d) robotState.tool.getRot().clone();
        double angle = v3d.length();
        // The length is read before normalizing, because normalizing sets it to 1 and the angle
        // would be lost.
        v3d.normalize();
        AxisAngle4d aa4d = new AxisAngle4d(v3d, angle);
        Matrix3d m3d = new Matrix3d();
        m3d.set(aa4d);

        // Reads the matrix as Rz·Ry·Rx. ry comes from -asin(m20), so it always lies between -π/2
        // and π/2, while rx and rz use atan2 and cover the full -π to π range.
        double rx = Math.atan2(m3d.m21, m3d.m22);
        double ry = -Math.asin(m3d.m20);
        double rz = Math.atan2(m3d.m10, m3d.m00);

        messageDialogCreator.showMessageDialog(
                new DialogMessage(textResource.eulerAngles(), textResource.coordinatesAsDegreesXYZ(rx * 180 / Math.PI, ry * 180 / Math.PI, rz * 180 / Math.PI)),
                MessageDialogType.MESSAGE, new OkDialogListener());

    }

    /**
     * Same conversion as the Z label handler, but the angles are shown in radians with no degree
     * scaling.
     */
    private void jLabel8MouseClicked() {
        RobotState robotState = RobotState.getLatestRobotState();

        Vector3d v3d = (Vector3d) robotState.tool.getRot().clone();

        double angle = v3d.length();
        v3d.normalize();
        AxisAngle4d aa4d = new AxisAngle4d(v3d, angle);
        Matrix3d m3d = new Matrix3d();
        m3d.set(aa4d);

        double rx = Math.atan2(m3d.m21, m3d.m22);
        double ry = -Math.asin(m3d.m20);
        double rz = Math.atan2(m3d.m10, m3d.m00);

        messageDialogCreator.showMessageDialog(
                new DialogMessage(textResource.eulerAngles(), textResource.coordinatesAsRadiansXYZ(rx, ry, rz)),
                MessageDialogType.MESSAGE, new OkDialogListener());

    }

    /**
     * Shows the three rotation vector components as they are, in radians, with no conversion.
     */
    private void jLabel7MouseClicked() {
        RobotState robotState = RobotState.getLatestRobotState();

        messageDialogCreator.showMessageDialog(
                new DialogMessage(textResource.axisAngles(), textResource.coordinatesAsRadiansXYZ(robotState.tool.getRX(), robotState.tool.getRY(), robotState.tool.getRZ())),
                MessageDialogType.MESSAGE, new OkDialogListener());
    }

    /**
     * Reacts to a new feature in the combo box. It moves the program visualization listener off an
     * old tool-view feature, sets the new feature with transition enabled, and queues the canvas
     * update.
     */
    private class GeomFeatureSelectionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent evt) {


            // While enter is running, selection changes come from the list refresh and are
            // ignored.
            if (updating) {
                return;
            }
            ViewableGeomFeature newSelectedJoggableGeomFeature = geomFeaturesComboBox.getSelectedFeature();

            // Compares references, so choosing the feature that is already active does nothing.
            if (getRobotModel().getJoggableGeomFeature() != newSelectedJoggableGeomFeature) {
                // The visualization listener is detached only when the outgoing feature is an
                // IToolView.
                if (getRobotModel().getJoggableGeomFeature() instanceof IToolView) {
                    getRobotModel().getJoggableGeomFeature().removeGeomFeatureChangedListener(robotView.getProgramVisualization());
                }

                getRobotModel().setJoggableGeomFeature(newSelectedJoggableGeomFeature);
                getRobotModel().setJoggableFeatureWithTransitionEnabled(true);

                boolean showAxes = newSelectedJoggableGeomFeature.getShowAxes();
                // The transition flag read back here is true, because it was set on the line
                // above. The runnable carries everything the canvas needs: the flag, the axes
                // setting, the feature, the canvas and the visualization.
                Runnable runnable = new UpdateFeatureRunnable(getRobotModel().isJoggableFeatureWithTransitionEnabled(), showAxes, getRobotModel().getJoggableGeomFeature(), robotView.getRobotCanvas3D(), robotView.getProgramVisualization());
                // Queued on the canvas rather than applied here, so the canvas applies the feature
                // change through its own queue.
                robotView.getRobotCanvas3D().addQueue(runnable);
                setIconsForShowAxesFlag(showAxes);
            }
        }
    }

    /**
     * Action behind the Home button. It is labelled from the Home text resource and carries the
     * internal name MoveTab.homeButton.
     */
    private class HomeMoveToAction extends MoveToAction {

        public HomeMoveToAction() {
            super(textResource.get("Home"), null, "MoveTab.homeButton");
        }

        /**
         * Fixed home target in radians. Joints 2 and 4 are at -π/2 (that is, -90°) and all other
         * joints are at 0.
         */
        @Override
        public JointPositionVector getJointPositionVector() {
            return new JointPositionVector(0.0, -Math.PI / 2, 0.0, -Math.PI / 2, 0.0, 0.0);
        }
    };
}
