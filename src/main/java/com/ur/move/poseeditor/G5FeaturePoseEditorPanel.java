/*
 * Edits the pose of a ViewableGeomFeature by nudging or typing X, Y, Z and three rotation
 * components relative to a reference feature chosen in a combo box. enter receives the feature,
 * makes a deep-cloned preview of it and fills the fields. Each edit goes through
 * updateToolPositionData, which changes targetFeaturePose6d, moves the preview through
 * UpdateGeomPoseStrategy and rechecks reachability with inverse kinematics. Robot-state events
 * drive three things: retrying graphics initialization, refreshing the fields on every second
 * tick, and, during a long press on a plus or minus button, repeated accelerating steps. okAction
 * writes the edited pose back to the original feature, while cancelAction leaves its pose alone;
 * both restore the visuals and navigate back.
 */
package com.ur.move.poseeditor;

import com.ur.lang.PrimitiveUtils;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.Source;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.move.ControllerSocketSender;
import com.ur.move.OKCancelConfirmationListener;
import com.ur.move.PositionReference;
import com.ur.move.UpdateGeomPoseStrategy;
import com.ur.move.internal.ControllerRequirement;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.move.viewfacade.MoveCameraView;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.internaltcp.rotation.RotationRepresentation;
import com.ur.polyscope.internaltcp.rotation.RotationRepresentationFactory;
import com.ur.polyscope.valueobjects.Angle;
import com.ur.polyscope.valueobjects.Length;
import com.ur.polyscope.valueobjects.converters.UnitsValueConverterFactory;
import com.ur.polyscope.viewfacade.lang.IHideousJTextTranslator;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.ProgramVisualization;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.FormBuilder;
import com.ur.swing.InputOperation;
import com.ur.swing.LongPressListener;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.number.NumberPicker;
import com.ur.swing.units.Units;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.media.j3d.Transform3D;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.vecmath.Vector3d;

/**
 * A single injected instance serves every visit, so fields such as vg, targetFeature and the step
 * sizes outlive one session. enter sets up the per-visit state and exitScreen clears the visuals.
 */
@Singleton
public class G5FeaturePoseEditorPanel extends FeaturePoseEditorPanel implements RobotStateListener, OKCancelConfirmationListener {

    /**
     * During a long press the step doubles once the tick counter passes this value; with 3, the
     * doubling happens on every fourth robot-state tick.
     */
    private int maxCountBetweenAccelerations = 3; // must be > 0;
    /**
     * Factor applied to the position or rotation step at each doubling point.
     */
    private int acceleration = 2;
    /**
     * Ticks since the last doubling. The position and rotation buttons share it, and mouseReleased
     * resets it to 0.
     */
    private int countBetweenAcceleration = 0;
    /**
     * Current long-press step for X, Y and Z. It starts at the superclass minimum, grows during a
     * long press and is reset to that minimum on release.
     */
    private double positionIncreaseDecrease = MIN_POSITION_INCREASE_DECREASE;
    /**
     * The unit is that of the current rotation format. setRotationIncreaseDecrease rescales this
     * bound when the format switches between radians and degrees, so the radian value in the
     * comment holds only while a radian format is selected.
     */
    private double minRotationIncreaseDecrease = 0.0008726646259971648; // 0.05 degrees in radians
    /**
     * Upper bound for the rotation step, rescaled together with the minimum.
     */
    private double maxRotationIncreaseDecrease = 0.04363323129985824; // 2.5 degrees in radians
    /**
     * Current rotation step; it grows from the minimum during a long press and drops back to it on
     * release or on a format change.
     */
    private double rotationIncreaseDecrease = minRotationIncreaseDecrease;
    /**
     * Holds the six number fields in X, Y, Z, RX, RY, RZ order; addJComponentsToArrays fills it
     * and setComponentNames indexes it.
     */
    private final JTextField[] coordinateValueTextFields = new JTextField[6];

    private final HelpIdAssigner helpIdAssigner;
    private final ProgramUiControl programUiControl;
    private final ViewContext viewContext;
    private final IHideousJTextTranslator jTextTranslator;
    private final ErrorDialogCreator errorDialogCreator;
    private final MessageDialogCreator messageDialogCreator;
    private final DialogOnScreen dialogOnScreen;
    /**
     * The 3D view; every frame conversion and joint query here goes through it, and it owns the
     * canvas and the selected reference feature.
     */
    private G5RobotView3DPanel robotPanel;
    private String unreachableToolPoseErrorMessage;

    /**
     * True while enter repopulates the feature combo box, so geomFeaturesComboBoxActionPerformed
     * ignores the events that setModel and setSelectedItem fire during that time.
     */
    private boolean updating;

    /**
     * Snapshot taken in enter; its tool pose places the tool view feature and its joint positions
     * pose the drawn robot.
     */
    private RobotState lastRobotState = null;
    /**
     * False until robotPanel.initializeRobotGraphics succeeds; updateRobotState retries on every
     * tick while it is false, and enter sets it back to false for each new feature.
     */
    private boolean isInitialized = false;

    /**
     * Selected rotation format. It holds the three components shown in RX, RY and RZ, and converts
     * them to and from the rotation vector stored in the pose.
     */
    private RotationRepresentation rotationRepresentation = null;
    /**
     * Pose being edited, in native units, expressed in the frame of the reference feature selected
     * in geomFeaturesComboBox; updateToolPositionData and okAction convert it to the base frame
     * before use.
     */
    private Pose6d targetFeaturePose6d = null;
    
    // This one only provides visualization.
    private ViewableGeomFeature targetFeature = null;
    
    /**
     * Flipped on every robot-state tick so the field refresh runs on every second tick; the panel
     * and AddSubtractValueListener both flip the same flag.
     */
    private boolean performUpdateOfTextField = false;

    private javax.swing.JPanel featurePanel;
    private javax.swing.JComboBox geomFeaturesComboBox;
    private javax.swing.JComboBox rotationTypeComboBox;
    private javax.swing.JPanel toolPositionPanel;
    private NumberField toolRXValueTextField;
    private NumberField toolRYValueTextField;
    private NumberField toolRZValueTextField;
    private NumberField toolXValueTextField;
    private NumberField toolYValueTextField;
    private NumberField toolZValueTextField;
    private javax.swing.JLabel unreachableInfoLabel;

    private TextResource textResource;

    private UpdateGeomPoseStrategy updateGeomPoseStrategy;
    
    /**
     * Draws the preview clone; updateToolPositionData clears and redraws it after every edit.
     */
    private ProgramVisualization programVisualization;
    private ProgramVisualization vgProgramVisualization; // For viewable geom features.
    /**
     * The feature passed to enter. okAction is the only method here that changes its pose.
     */
    private ViewableGeomFeature vg;
    
    /**
     * Updated from robot-mode changes: true for no controller, disconnected and power off, and
     * then setToolErrorMessage never shows the unreachable message. It starts as true until the
     * first mode arrives.
     */
    private boolean hideInfoMessage = true;

    /**
     * Range check of plus or minus XYZ_VALUE_RANGE_MAX, attached to the X, Y and Z fields each
     * time setToolPositionValueTextFields fills them.
     */
    private ValidationStrategy rangeValidator;

    private static final int XYZ_VALUE_RANGE_MAX = 100000;
    /**
     * Public name given to the unreachable label in initComponents.
     */
    public static final String UNREACHABLE_INFO_LABEL = "UnreachableInfoLabel.FeaturePoseEditorPanel";

    /**
     * The setup order matters. textResource must exist before initComponents reads it, and
     * robotPanel before initComponents adds it. addJComponentsToArrays needs the fields that
     * initComponents creates, and setComponentNames needs the filled array. Any exception during
     * construction is logged, leaving the panel partly built.
     */
    @Inject
    public G5FeaturePoseEditorPanel(ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator,
                                    FeaturesLookup featureLookup,
                                    ControllerRequirement controllerRequirement,
                                    RobotCanvas3DFactory robotCanvas3DFactory,
                                    HelpIdAssigner helpIdAssigner,
                                    ProgramUiControl programUiControl,
                                    ViewContext viewContext,
                                    ErrorDialogCreator errorDialogCreator,
                                    MessageDialogCreator messageDialogCreator,
                                    DialogOnScreen dialogOnScreen,
                                    IHideousJTextTranslator jTextTranslator,
                                    ControllerInterface controllerInterface,
                                    UpdateGeomPoseStrategy updateGeomPoseStrategy,
                                    @Source(RobotMode.class)Recipe<RobotMode> robotModeRecipe) {

        super(featureLookup, controllerRequirement);

        this.helpIdAssigner = helpIdAssigner;
        this.programUiControl = programUiControl;
        this.viewContext = viewContext;

        this.errorDialogCreator = errorDialogCreator;
        this.messageDialogCreator = messageDialogCreator;
        this.dialogOnScreen = dialogOnScreen;
        this.jTextTranslator = jTextTranslator;
        this.updateGeomPoseStrategy = updateGeomPoseStrategy;
        
        // distinctUntilChanged passes on only mode changes, and executeOnUIThread runs the
        // consumer on the UI thread, where setToolErrorMessage reads hideInfoMessage.
        robotModeRecipe.distinctUntilChanged().executeOnUIThread().subscribe(new Consumer<RobotMode>() {
            @Override
            public void accept(RobotMode newValue) {
                hideInfoMessage = (newValue.getRobotMode() == com.ur.view.constants.dev.RobotMode.NO_CONTROLLER) ||
                                  (newValue.getRobotMode() == com.ur.view.constants.dev.RobotMode.DISCONNECTED) ||
                                  (newValue.getRobotMode() == com.ur.view.constants.dev.RobotMode.POWER_OFF);
            }
        });

        try {
            this.textResource = this.viewContext.getTextResource(TextResource.class);
            this.rangeValidator = ValidationFactory.getRangeValidator(-XYZ_VALUE_RANGE_MAX, 
                    XYZ_VALUE_RANGE_MAX, this.textResource.valueOutOfRange(-XYZ_VALUE_RANGE_MAX, "", XYZ_VALUE_RANGE_MAX));

            // This panel is passed in as well; it implements both RobotStateListener and
            // OKCancelConfirmationListener.
            robotPanel = new G5RobotView3DPanel(elementsVisualizerAggregator,
                                                this,
                                                robotCanvas3DFactory,
                                                viewContext,
                                                controllerInterface);
            
            initComponents();
            addJComponentsToArrays();
            // Replaces the placeholder rotation strings with RotationRepresentation objects and
            // sets rotationRepresentation to the first one.
            initializeRotationTypeComboBox();
            translateGUILabels();
            setupKeyboardShortcuts();

            // Kept inactive until enter activates it; exit deactivates it again.
            robotPanel.setActive(false);

            // Two visualizations share one canvas: this one for the preview clone and the next for
            // the original feature. An edit can therefore clear and redraw the preview without
            // touching the original's drawing.
            programVisualization = new ProgramVisualization(robotPanel.robotCanvas3D);
            programVisualization.setPointsVisibleState(true);
            programVisualization.setCoordinateSystemsVisibleState(true);

            vgProgramVisualization = new ProgramVisualization(robotPanel.robotCanvas3D);
            vgProgramVisualization.setPointsVisibleState(true);
            vgProgramVisualization.setCoordinateSystemsVisibleState(true);

            setComponentNames();
            initHelpIds();
        }
        catch (Exception e) {
            Log.error("Ignoring for tests");
        }
    }

    /**
     * Names the inputs so they can be found by name. Must run after addJComponentsToArrays, or the
     * array slots are still null.
     */
    private void setComponentNames() {
        coordinateValueTextFields[0].setName("XInputField.FeaturePoseEditorPanel");
        coordinateValueTextFields[1].setName("YInputField.FeaturePoseEditorPanel");
        coordinateValueTextFields[2].setName("ZInputField.FeaturePoseEditorPanel");
        coordinateValueTextFields[3].setName("RXInputField.FeaturePoseEditorPanel");
        coordinateValueTextFields[4].setName("RYInputField.FeaturePoseEditorPanel");
        coordinateValueTextFields[5].setName("RZInputField.FeaturePoseEditorPanel");
        geomFeaturesComboBox.setName("featuresComboBox.PoseEditorPanel");
        rotationTypeComboBox.setName("rotationTypeComboBox.PoseEditorPanel");
    }

    /**
     * Maps the six fields into the array in X, Y, Z, RX, RY, RZ order, which setComponentNames
     * relies on.
     */
    private void addJComponentsToArrays() {
        coordinateValueTextFields[0] = toolXValueTextField;
        coordinateValueTextFields[1] = toolYValueTextField;
        coordinateValueTextFields[2] = toolZValueTextField;
        coordinateValueTextFields[3] = toolRXValueTextField;
        coordinateValueTextFields[4] = toolRYValueTextField;
        coordinateValueTextFields[5] = toolRZValueTextField;

        setTextFieldProperties(coordinateValueTextFields);
    }

    /**
     * Each field is six columns wide, right-aligned and kept out of keyboard focus.
     */
    private void setTextFieldProperties(JTextField[] textFields) {
        for (JTextField each : textFields) {
            each.setColumns(6);
            each.setFocusable(false);
            each.setRequestFocusEnabled(false);
            each.setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    private void initHelpIds() {
        helpIdAssigner.assignHelpId(geomFeaturesComboBox, "gui:poseeditor_feature_tool_position");
        helpIdAssigner.assignHelpId(robotPanel, "gui:poseeditor_3drobot");
    }

    /**
     * Rescales the rotation step bounds when the angle unit changes, and resets the current step
     * to the new minimum. Radians to degrees: 0.000873 and 0.0436 become 0.05 and 2.5. Degrees to
     * radians reverses this. When both old and new are degree types, both branches run and cancel
     * out, and when both are radian types neither runs; in each case the bounds stay the same.
     */
    private void setRotationIncreaseDecrease(RotationRepresentation.RotationType oldRotRep,
            RotationRepresentation.RotationType newRotRep) {
        if ((oldRotRep == RotationRepresentation.RotationType.ANGLES_DEGREES) ||
                (oldRotRep == RotationRepresentation.RotationType.VECTOR_DEGREES)) {
            // We are coming from degrees to radians
            minRotationIncreaseDecrease = minRotationIncreaseDecrease * (Math.PI / 180);
            // Leaving a degree format converts the bounds to radians first; the next block
            // converts them back if the new format also uses degrees.
            maxRotationIncreaseDecrease = maxRotationIncreaseDecrease * (Math.PI / 180);
            rotationIncreaseDecrease = minRotationIncreaseDecrease;
        }

        if ((newRotRep == RotationRepresentation.RotationType.ANGLES_DEGREES) ||
                (newRotRep == RotationRepresentation.RotationType.VECTOR_DEGREES)) {
            // We are coming from radians to degrees
            minRotationIncreaseDecrease = minRotationIncreaseDecrease * (180 / Math.PI);
            maxRotationIncreaseDecrease = maxRotationIncreaseDecrease * (180 / Math.PI);
            rotationIncreaseDecrease = minRotationIncreaseDecrease;
        }
    }

    /**
     * Called on every second robot-state tick when the reference is a MoveCameraView. An unchanged
     * pose returns early. Otherwise it stores the pose, recomputes the rotation components from
     * it, then refills the fields from robotPanel's current tool feature pose.
     */
    private void handleNewToolFeaturePose(Pose6d newToolPose) {
        if (newToolPose.equals(this.targetFeaturePose6d)) {
            // TCP Has the same value.
            return;
        }
        this.targetFeaturePose6d = newToolPose; // Native units

        // Recomputes the rotation components in the current format from the new pose's rotation
        // vector.
        this.rotationRepresentation.setValues(this.rotationRepresentation.computeRotation(this.targetFeaturePose6d.getRot()));

        // Passing false recomputes the rotation fields from this pose rather than showing the
        // stored components.
        setToolPositionValueTextFields(this.robotPanel.getCurrentToolFeaturePose(), false);
    }

    /**
     * Fills the reference-feature combo box with the joggable features, minus any named View, and
     * takes the tool view feature offline. The argument is not used as the selection: the first
     * remaining entry is selected and returned.
     */
    private ViewableGeomFeature initGeomFeatures(ViewableGeomFeature selectedJoggableGeomFeature) {
        DefaultComboBoxModel model = new DefaultComboBoxModel(this.featureLookup.getFeatureContainer().getJoggableGeomNodes());

        for (int i = 0; i < model.getSize(); ++i) {
            ViewableGeomFeature feature = (ViewableGeomFeature)model.getElementAt(i);
            // Always remove view.
            if ("View".equals(feature.getName())) {
                // Removes the entry named View so it cannot be chosen as the reference frame.
                model.removeElementAt(i);
            }
        }

        geomFeaturesComboBox.setModel(model);
        // exitScreen puts the tool view feature back online when the session ends.
        this.featureLookup.getFeatureContainer().getToolViewFeature().setOnline(false);

        // Select the first feature.
        selectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0);
        // enter holds updating at true while this runs, so the selection event does not trigger a
        // frame conversion.
        this.geomFeaturesComboBox.setSelectedItem(selectedJoggableGeomFeature);
        return selectedJoggableGeomFeature;
    }

    /**
     * Escape anywhere in the focused window runs cancelAction, which returns early while the panel
     * is hidden.
     */
    private void setupKeyboardShortcuts() {
        ActionMap actionMap = this.getActionMap();
        InputMap inputMap = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");

        actionMap.put("Escape", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cancelAction();
            }
        });
    }

    @Override
    protected PoseRequest createPoseRequest(PositionReference positionReference) {
        // This panel builds no PoseRequest; edits reach the feature through UpdateGeomPoseStrategy
        // instead.
        return null;
    }

    /**
     * Starts a session for a ViewableGeomFeature. It marks the original, clones a preview, stops
     * the program, picks the first reference feature, snapshots robot state, fills the fields,
     * centers the camera and checks reachability. Any other non-null argument is logged and
     * skipped; null only activates the panel. Robot-state events are registered last, and updating
     * stays true throughout so combo-box events are ignored.
     */
    @Override
    public void enter(Object o) {
        super.enter(o);
        this.updating = true;

        try {
            this.robotPanel.setActive(true);
            this.robotPanel.showOkCancelPanel();
          
            if (o instanceof ViewableGeomFeature) {

                // Forces updateRobotState to initialize the robot graphics again for this session.
                this.isInitialized = false;
                this.vg = (ViewableGeomFeature) o;
            
                // The original is drawn with high transparency and axes on its own visualization;
                // the preview below uses default transparency on the other one.
                vg.setHighPlaneTransparency();                
                vg.setProgramVisualization(vgProgramVisualization);
                vg.setShowAxes(true);
                vg.applyShowAxesChoice(vgProgramVisualization, true, false);
                
                // The edit starts from the original feature's spatial pose, in native units.
                this.targetFeaturePose6d = new Pose6d(vg.getSpatialPose().asArray()); // Native units

                // All live edits move this deep clone with its own new position references, not
                // vg; only okAction touches vg's pose.
                this.targetFeature = this.updateGeomPoseStrategy.deepClonePlane(vg);
                this.targetFeature.makeNewPositionReferences();                
                
                this.targetFeature.setDefaultPlaneTransparency();
                this.targetFeature.setProgramVisualization(this.programVisualization);
                this.targetFeature.setShowAxes(true);
                this.targetFeature.applyShowAxesChoice(this.programVisualization, false, false);

                this.programUiControl.stopProgram();

                ViewableGeomFeature selectedJoggableGeomFeature = initGeomFeatures(vg);

                // Cloned so later robot-state updates do not change the snapshot used below.
                this.lastRobotState = RobotState.getLatestRobotState().clone();

                this.featureLookup.getFeatureContainer().getToolViewFeature().setTransformAccordingToRobotState(this.lastRobotState.tool);
                this.robotPanel.setJoggableGeomFeature(selectedJoggableGeomFeature, false, true);
                this.robotPanel.enableOk(true);
                this.robotPanel.updateRobot2JointPosition(this.lastRobotState.jointPosition);

                // The format's state is reset before it takes the feature's rotation, then its
                // components are set from the pose's rotation vector.
                this.rotationRepresentation.resetState();
                Vector3d rotation = this.rotationRepresentation.computeRotation(this.targetFeaturePose6d.getRot());
                this.rotationRepresentation.setValues(rotation);
              
                setToolPositionValueTextFields(this.targetFeaturePose6d, false);

                // Center the camera on the features transform.
                Transform3D baseInitialCamera = robotPanel.getJoggableGeomFeature().getCameraTransform();
                // Camera movement is computed from the original feature's position in meters.
                Transform3D featureTransform = Pose6dTransformUtils.getTransform3D(new Pose6d(vg.getSpatialPose().asArray()));
                centerCameraOnObjects(baseInitialCamera, featureTransform);

                // Check whether the current pose is reachable.
                setToolErrorMessage(ControllerSocketSender.getInverseKinematics(this.targetFeaturePose6d,
                        this.robotPanel.getCurrentJointPostionVector(),
                        RobotState.getLatestRobotState().tcpOffset, false) != null);

            }
            else if (o != null) {
                Log.error("Class of argument not supported: " + o.getClass(), new Exception());
            }

            updateValidators();
            // Registered after the fields are filled; exit unregisters it.
            EventNotificationService.register(this, RobotStateListener.class, this);
        }
        finally {
            // Cleared even when setup throws; otherwise the feature combo box would keep ignoring
            // user selections.
            this.updating = false;
        }
    }

    /**
     * Moves the view by half the feature's position minus the camera's position, with 2.8 added on
     * X. Example: camera at (1, 0, 0.5) and feature at (0.4, 0.2, 0.6) give a move of (0.2 - 1 +
     * 2.8, 0.1 - 0, 0.3 - 0.5) = (2.0, 0.1, -0.2).
     */
    private void centerCameraOnObjects(Transform3D cameraTransformation, Transform3D featureTransformation) {

        double zoomOffset = 2.8;

        Vector3d cameraPositionVector = Pose6dTransformUtils.getPos(cameraTransformation); // Meters
        Vector3d featurePositionVector = Pose6dTransformUtils.getPos(featureTransformation); // Meters.

        double halfDistanceToFeatureY = featurePositionVector.getY() / 2;
        double halfDistanceToFeatureZ = featurePositionVector.getZ() / 2;
        double halfDistanceToFeatureX = featurePositionVector.getX() / 2;
        robotPanel.getJoggableGeomFeature().moveView(halfDistanceToFeatureX - cameraPositionVector.getX() + zoomOffset,
                halfDistanceToFeatureY - cameraPositionVector.getY(),
                halfDistanceToFeatureZ - cameraPositionVector.getZ());
    }

    /**
     * Updates the robot graphics and the tool position fields from a new robot state.
     * @param robotState The current robot state.
     */
    @Override
    public void updateRobotState(RobotState robotState) {

        // Until initialization succeeds, it is retried with robotPanel's current joint vector on
        // every tick. On success the robot is drawn at the controller's target joints when they
        // are present, and the fields are refilled from targetFeaturePose6d.
        if (!this.isInitialized) {
            // Keep trying until the robot graphics are initialized.
            this.isInitialized = this.robotPanel.initializeRobotGraphics(this.robotPanel.getCurrentJointPostionVector());

            if (this.isInitialized) {

                JointPositionVector jvpTarget = RobotState.getLatestRobotState().targetJointPosition;

                if (jvpTarget != null) {
                    // Always visualize the desired pose
                    this.robotPanel.updateRobot2JointPosition(jvpTarget);
                }

                setToolPositionValueTextFields(this.targetFeaturePose6d, false);
            }
        }
     
        // Every second tick refreshes the fields, and only while the reference feature is a
        // MoveCameraView.
        performUpdateOfTextField = !performUpdateOfTextField;
        
        if(performUpdateOfTextField && robotPanel.getJoggableGeomFeature() instanceof MoveCameraView) {
            handleNewToolFeaturePose(robotPanel.updateToolFeaturePose());
        }
    }

    private void updateValidators() {
    }

    /* Enables the tool feature view
     */
    private void exitScreen() {
        // Undoes what enter set up. It reverses setOnline(false) from initGeomFeatures, hides and
        // detaches the preview, restores vg's default transparency and clears all three
        // visualizations. okAction and cancelAction both call it before navigateBack.
        this.featureLookup.getFeatureContainer().getToolViewFeature().setOnline(true);
        this.targetFeature.setShowAxes(false);
        this.vg.setDefaultPlaneTransparency();
        this.targetFeature.applyShowAxesChoice(this.programVisualization);
        this.targetFeature.applyShowAxesChoice(this.robotPanel.getProgramVisualization());
        this.targetFeature.removeAllSubscribers();
        this.programVisualization.clearVisualization();
        this.vgProgramVisualization.clearVisualization();
        this.robotPanel.clearVisualization(); // This removes program visualization.
    }

    /**
     * Stops robot-state events and deactivates the 3D panel. It does not call exitScreen; okAction
     * and cancelAction run that themselves.
     */
    @Override
    public Object exit() {
        EventNotificationService.unregister(this, RobotStateListener.class);
        this.robotPanel.setActive(false);
        return super.exit();
    }

    /**
     * Writes X, Y and Z in meters and attaches the range validator. With true, the rotation fields
     * show the components stored in rotationRepresentation. With false, the components are
     * recomputed from the pose's rotation vector and stored back. true keeps the components just
     * edited in updateToolPositionData, which a round trip through the rotation vector need not
     * reproduce.
     */
    private void setToolPositionValueTextFields(Pose6d toolFeaturePose, boolean useRotationRepresentationValues) {

        this.toolXValueTextField.setValue(Length.from(toolFeaturePose.getX(), Length.Unit.M));
        this.toolXValueTextField.setErrorValidationStrategy(rangeValidator);

        this.toolYValueTextField.setValue(Length.from(toolFeaturePose.getY(), Length.Unit.M));
        this.toolYValueTextField.setErrorValidationStrategy(rangeValidator);

        this.toolZValueTextField.setValue(Length.from(toolFeaturePose.getZ(), Length.Unit.M));
        this.toolZValueTextField.setErrorValidationStrategy(rangeValidator);
        

        if (useRotationRepresentationValues) {
            setToolRotationValueTextFields(this.rotationRepresentation.getValues());
        } else {
            Vector3d rotation = this.rotationRepresentation.computeRotation(toolFeaturePose.getRot());
            this.rotationRepresentation.setValues(rotation);
            setToolRotationValueTextFields(rotation);
        }
    }

    /**
     * Rotation values are shown in radians for the two radian formats and in degrees for any other
     * format.
     */
    private void setToolRotationValueTextFields(Vector3d rotation) {
        Angle.Unit unit = getAngleUnitForRotationType(this.rotationRepresentation.getRotationType());

        this.toolRXValueTextField.setValue(Angle.from(rotation.x, unit));
        this.toolRYValueTextField.setValue(Angle.from(rotation.y, unit));
        this.toolRZValueTextField.setValue(Angle.from(rotation.z, unit));
    }

    /**
     * DefaultComboBoxModel selects the first element added to an empty model, so
     * rotationRepresentation becomes the first entry of createAll().
     */
    private void initializeRotationTypeComboBox() {
        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();

        for (RotationRepresentation rr : RotationRepresentationFactory.createAll()) {
            comboBoxModel.addElement(rr);
        }

        try {
            this.rotationRepresentation = (RotationRepresentation) comboBoxModel.getSelectedItem();
        }
        catch (Exception exp) {
            Log.error("Item not of type RotationRepresentation: " + comboBoxModel.getSelectedItem().getClass(), exp);
            this.geomFeaturesComboBox.setSelectedIndex(0);
            this.robotPanel.setJoggableGeomFeature(
                    (ViewableGeomFeature) this.geomFeaturesComboBox.getItemAt(0),
                    false, true);
        }

        // Replaces the placeholder string model set in initComponents.
        this.rotationTypeComboBox.setModel(comboBoxModel);
    }

    private void translateGUILabels() {
        this.jTextTranslator.translateJText(this.featurePanel);
        this.jTextTranslator.translateJText(this.toolPositionPanel);

        // Cached so setToolErrorMessage can show it without another lookup.
        this.unreachableToolPoseErrorMessage = this.textResource.unreachableFeature();
        // A single space is the label's cleared state; setToolErrorMessage uses the same value.
        this.unreachableInfoLabel.setText(" ");
    }

    /**
     * Builds the layout: a spacer on top, the 3D view in the center, the feature selector and
     * coordinate form to its right, and a button strip at the bottom. Each coordinate is a
     * NumberField with a length or angle converter and a TextFieldActionListener, plus one add and
     * one subtract button. It reads textResource and robotPanel, so the constructor creates both
     * first.
     */
    private void initComponents() {
        WidgetFactory factory = viewContext.createWidgetFactory();
        FormBuilder formBuilder = viewContext.createFormBuilder();

        JPanel emptyNorthPanel = new javax.swing.JPanel();
        JPanel centerPanel = new javax.swing.JPanel();
        JPanel centerPanel2 = new javax.swing.JPanel();
        JPanel featureCoordinateJointPanel = new javax.swing.JPanel();
        JPanel featureCoordinatePanel = new javax.swing.JPanel();
        featurePanel = new javax.swing.JPanel();
        geomFeaturesComboBox = new javax.swing.JComboBox<>();
        JLabel positionHeader = new JLabel(textResource.jointPositions());
        // Position fields use a length converter. The rotation fields below use the angle
        // converter with true, the same converter setValueConvertersOnRotationFields restores for
        // radian formats.
        toolYValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.Y_COORD), UnitsValueConverterFactory.getLengthConverter());
        toolXValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.X_COORD), UnitsValueConverterFactory.getLengthConverter());
        toolZValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.Z_COORD), UnitsValueConverterFactory.getLengthConverter());
        toolRXValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.X_ROT), UnitsValueConverterFactory.getAngleConverter(true));
        toolRYValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.Y_ROT), UnitsValueConverterFactory.getAngleConverter(true));
        toolRZValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.Z_ROT), UnitsValueConverterFactory.getAngleConverter(true));
        final JButton addToToolXButton = new javax.swing.JButton();
        final JButton addToToolYButton = new javax.swing.JButton();
        final JButton addToToolZButton = new javax.swing.JButton();
        final JButton addToToolRXButton = new javax.swing.JButton();
        final JButton addToToolRYButton = new javax.swing.JButton();
        final JButton addToToolRZButton = new javax.swing.JButton();
        final JButton subtractFromToolXButton = new javax.swing.JButton();
        final JButton subtractFromToolYButton = new javax.swing.JButton();
        final JButton subtractFromToolZButton = new javax.swing.JButton();
        final JButton subtractFromToolRXButton = new javax.swing.JButton();
        final JButton subtractFromToolRYButton = new javax.swing.JButton();
        final JButton subtractFromToolRZButton = new javax.swing.JButton();
        rotationTypeComboBox = new javax.swing.JComboBox<>();
        unreachableInfoLabel = new JLabel();
        unreachableInfoLabel.setName(UNREACHABLE_INFO_LABEL);
        JPanel buttonsSouthPanel = new javax.swing.JPanel();
        JPanel safetyWarningPanel = new javax.swing.JPanel();

        setMinimumSize(new java.awt.Dimension(944, 538));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // emptyNorthPanel
        emptyNorthPanel.setMinimumSize(new java.awt.Dimension(800, 10));
        emptyNorthPanel.setOpaque(false);
        emptyNorthPanel.setPreferredSize(new java.awt.Dimension(800, 10));
        emptyNorthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        add(emptyNorthPanel);

        //centerPanel
        centerPanel.setMinimumSize(new java.awt.Dimension(200, 400));
        centerPanel.setPreferredSize(new java.awt.Dimension(222, 77));
        centerPanel.setRequestFocusEnabled(false);
        centerPanel.setLayout(new BorderLayout());

        centerPanel2.setLayout(new BorderLayout());

        featureCoordinateJointPanel.setLayout(new BorderLayout());

        //featureCoordinatePanel
        featureCoordinatePanel.setLayout(new BorderLayout());

        //featurePanel
        featurePanel.setBorder(BorderFactory.createTitledBorder("Feature"));
        featurePanel.setLayout(new BorderLayout());

        // geomFeaturesComboBox
        geomFeaturesComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"No feature"}));
        // Holds a placeholder model until enter calls initGeomFeatures; selection changes go to
        // geomFeaturesComboBoxActionPerformed.
        geomFeaturesComboBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                geomFeaturesComboBoxActionPerformed();
            }
        });

        // HTML labels color X and RX red, Y and RY lime, and Z and RZ blue, matching each other
        // per axis.
        String x = "<html><font color=\"red\"><b>X</b></font></html>";
        String y = "<html><font color=\"lime\"><b>Y</b></font></html>";
        String z = "<html><font color=\"blue\"><b>Z</b></font></html>";

        String rx = "<html><font color=\"red\"><b>RX</b></font></html>";
        String ry = "<html><font color=\"lime\"><b>RY</b></font></html>";
        String rz = "<html><font color=\"blue\"><b>RZ</b></font></html>";

        // Each row is label, field, add button, subtract button. The rotation-type combo sits
        // between the position and rotation rows, and the unreachable label spans the columns
        // below RZ.
        toolPositionPanel = formBuilder
                .componentWithLabel(x, toolXValueTextField)
                .component(addToToolXButton)
                .component(subtractFromToolXButton).end()
                .componentWithLabel(y, toolYValueTextField)
                .component(addToToolYButton)
                .component(subtractFromToolYButton).end()
                .componentWithLabel(z, toolZValueTextField)
                .component(addToToolZButton)
                .component(subtractFromToolZButton).end()
                .end()
                .component(rotationTypeComboBox, FormBuilder.PanelConstraints.INDENT, FormBuilder.PanelConstraints.SPAN_4_COLUMNS).end()
                .end()
                .componentWithLabel(rx, toolRXValueTextField)
                .component(addToToolRXButton)
                .component(subtractFromToolRXButton).end()
                .componentWithLabel(ry, toolRYValueTextField)
                .component(addToToolRYButton)
                .component(subtractFromToolRYButton).end()
                .componentWithLabel(rz, toolRZValueTextField)
                .component(addToToolRZButton)
                .component(subtractFromToolRZButton).end()
                .component(unreachableInfoLabel, FormBuilder.PanelConstraints.SPAN_2_ROWS, FormBuilder.PanelConstraints.SPAN_COLUMNS)
                .end()
                .groupColumns(3, 4).getPanel();
        toolPositionPanel.setBorder(BorderFactory.createTitledBorder("Tool_Position"));

        // Placeholder text; setValue replaces it when enter fills the fields.
        toolXValueTextField.setText("-1800.00");
        toolYValueTextField.setText("-1800.00");
        toolZValueTextField.setText("-1800.00");
        toolRXValueTextField.setText("-80.0000");
        toolRYValueTextField.setText("-00.0000");
        toolRZValueTextField.setText("-80.0000");

        // Add buttons use InputOperation.ADD and subtract buttons use SUBTRACT, each bound to the
        // coordinate and field of its row.
        initializeIncrementButton(addToToolXButton, ValueToEdit.X_COORD, toolXValueTextField);
        initializeIncrementButton(addToToolYButton, ValueToEdit.Y_COORD, toolYValueTextField);
        initializeIncrementButton(addToToolZButton, ValueToEdit.Z_COORD, toolZValueTextField);
        initializeIncrementButton(addToToolRXButton, ValueToEdit.X_ROT, toolRXValueTextField);
        initializeIncrementButton(addToToolRYButton, ValueToEdit.Y_ROT, toolRYValueTextField);
        initializeIncrementButton(addToToolRZButton, ValueToEdit.Z_ROT, toolRZValueTextField);
        initializeDecrementButton(subtractFromToolXButton, ValueToEdit.X_COORD, toolXValueTextField);
        initializeDecrementButton(subtractFromToolYButton, ValueToEdit.Y_COORD, toolYValueTextField);
        initializeDecrementButton(subtractFromToolZButton, ValueToEdit.Z_COORD, toolZValueTextField);
        initializeDecrementButton(subtractFromToolRXButton, ValueToEdit.X_ROT, toolRXValueTextField);
        initializeDecrementButton(subtractFromToolRYButton, ValueToEdit.Y_ROT, toolRYValueTextField);
        initializeDecrementButton(subtractFromToolRZButton, ValueToEdit.Z_ROT, toolRZValueTextField);

        // Placeholder strings that initializeRotationTypeComboBox replaces with
        // RotationRepresentation objects.
        rotationTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(
                new String[]{"Rotation Vector Rad", "Rotation Vector Deg", "RPY Deg", "RPY Rad"}));
        rotationTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotationTypeComboBoxActionPerformed();
            }
        });

        positionHeader.setFont(viewContext.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD));

        unreachableInfoLabel.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 13)); // NOI18N
        unreachableInfoLabel.setLabelFor(centerPanel);

        //buttonsSouthPanel
        buttonsSouthPanel.setMinimumSize(new java.awt.Dimension(800, 39));
        buttonsSouthPanel.setOpaque(false);
        buttonsSouthPanel.setPreferredSize(new java.awt.Dimension(800, 40));
        buttonsSouthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        //safetyWarningPanel
        safetyWarningPanel.setPreferredSize(new java.awt.Dimension(560, 29));

        JPanel featureInsetPanel = new JPanel(new BorderLayout());
        featureInsetPanel.setBorder(BorderFactory.createEmptyBorder(0, UIManager.getInt("Form.indentSize"), 5, 0));
        featureInsetPanel.add(geomFeaturesComboBox, BorderLayout.CENTER);
        featurePanel.add(featureInsetPanel, BorderLayout.CENTER);

        featureCoordinatePanel.add(featurePanel, BorderLayout.NORTH);
        featureCoordinatePanel.add(toolPositionPanel, BorderLayout.CENTER);

        featureCoordinateJointPanel.add(featureCoordinatePanel, BorderLayout.CENTER);

        centerPanel2.add(featureCoordinateJointPanel, BorderLayout.EAST);
        centerPanel2.add(robotPanel, BorderLayout.CENTER);

        centerPanel.add(centerPanel2, BorderLayout.CENTER);

        add(centerPanel);

        buttonsSouthPanel.add(safetyWarningPanel);

        add(buttonsSouthPanel);
    }

    private void initializeIncrementButton(JButton button, final ValueToEdit gettingCoordinate, final JTextField field) {
        button.setIcon(ImageResource.gtkAdd());
        initializeChangeValueButton(button, gettingCoordinate, InputOperation.ADD, field);
    }

    private void initializeDecrementButton(JButton button, final ValueToEdit gettingCoordinate, final JTextField field) {
        button.setIcon(ImageResource.gtkRemove());
        initializeChangeValueButton(button, gettingCoordinate, InputOperation.SUBTRACT, field);
    }

    /**
     * Fixes the button at 35 by 24 and attaches an AddSubtractValueListener, which handles both
     * the short press (keypad entry) and the long press (repeated steps).
     */
    private void initializeChangeValueButton(JButton button, final ValueToEdit gettingCoordinate, final InputOperation operation, final JTextField field) {
        button.setPreferredSize(new java.awt.Dimension(35, 24));
        button.setMaximumSize(new java.awt.Dimension(35, 24));
        button.setMinimumSize(new java.awt.Dimension(35, 24));
        button.setRequestFocusEnabled(false);
        button.addMouseListener(new AddSubtractValueListener(gettingCoordinate, operation, button, field, this));
        button.setFocusPainted(false);
    }


    /**
     * Leaves vg's pose as it was and only restores the visuals before navigating back. The
     * visibility check makes the call a no-op while the panel is hidden, including from the Escape
     * binding.
     */
    @Override
    public void cancelAction() {
        if (!isVisible()) {
            return;
        }
        exitScreen();
        navigateBack();
    }

    /**
     * Changes the reference frame. targetFeaturePose6d is re-expressed relative to the newly
     * selected feature before robotPanel switches to it, so the edited pose keeps its place while
     * its numbers change. The order matters: the conversion reads robotPanel's old feature, which
     * setJoggableGeomFeature then replaces.
     */
    private void geomFeaturesComboBoxActionPerformed() {

        if (updating) {
            return;
        }

        try {
            ViewableGeomFeature newSelectedJoggableGeomFeature;

            newSelectedJoggableGeomFeature = (ViewableGeomFeature) this.geomFeaturesComboBox.getSelectedItem();

            // Express the target pose relative to the newly selected feature.
            this.targetFeaturePose6d = robotPanel.calculateNewToolFeaturePose(robotPanel.getJoggableGeomFeature(), newSelectedJoggableGeomFeature, targetFeaturePose6d);

            this.robotPanel.setJoggableGeomFeature(newSelectedJoggableGeomFeature, true, true);
            // Axes are reapplied to the preview after the reference change, and the fields are
            // refilled from the converted pose.
            targetFeature.setShowAxes(true);
            targetFeature.applyShowAxesChoice(programVisualization, false, false);
            
            setToolPositionValueTextFields(this.targetFeaturePose6d, false);            
        }
        catch (Exception e) {
            Log.error("Something that was not a JoggableGeomFeature was in the geomFeaturesComboBox", e);
        }
    }


    private Angle.Unit getAngleUnitForRotationType(RotationRepresentation.RotationType rotationType) {
        
        Angle.Unit unit = Angle.Unit.DEGREES;

        if (rotationType == RotationRepresentation.RotationType.ANGLES_RADIANS ||
                rotationType == RotationRepresentation.RotationType.VECTOR_RADIANS) {
            unit = Angle.Unit.RADIANS;
        }

        return unit;
    }

    /**
     * Applies one input to one coordinate. Position cases change targetFeaturePose6d directly.
     * Rotation cases change one component of the format's values, which are then turned back into
     * a rotation vector. The pose is converted to the base frame to move the preview and to test
     * reachability, and the fields are refilled with the stored components.
     */
    private void updateToolPositionData(double inputValue, ValueToEdit value,
            InputOperation inputOperation) {

        Vector3d rotationComponent = this.rotationRepresentation.getValues();

        Angle.Unit unit = getAngleUnitForRotationType(this.rotationRepresentation.getRotationType());

        switch (value) {
            case X_COORD:
                // X, Y and Z inputs pass through Units.convert_to_m and the result is stored in
                // meters. Rotation inputs are used as they are, in the current format's unit.
                double newValue = inputOperation.getNewValue(targetFeaturePose6d.getPos().x, Units.convert_to_m(inputValue));
                targetFeaturePose6d.getPos().x = newValue; // Meters
                this.toolXValueTextField.setValue(Length.from(newValue, Length.Unit.M));
                break;
            case Y_COORD:
                newValue = inputOperation.getNewValue(targetFeaturePose6d.getPos().y, Units.convert_to_m(inputValue));
                targetFeaturePose6d.getPos().y = newValue; // Meters
                this.toolYValueTextField.setValue(Length.from(newValue, Length.Unit.M));
                break;
            case Z_COORD:
                newValue = inputOperation.getNewValue(targetFeaturePose6d.getPos().z, Units.convert_to_m(inputValue));
                targetFeaturePose6d.getPos().z = newValue; // Meters
                this.toolZValueTextField.setValue(Length.from(newValue, Length.Unit.M));
                break;
            case X_ROT:
                // The field is set before the component so the displayed value and the stored
                // component match at the end of the case.
                newValue = inputOperation.getNewValue(rotationComponent.x, inputValue);
                this.toolRXValueTextField.setValue(Angle.from(newValue, unit));
                rotationComponent.x = newValue;
                break;
            case Y_ROT:
                newValue = inputOperation.getNewValue(rotationComponent.y, inputValue);
                this.toolRYValueTextField.setValue(Angle.from(newValue, unit));
                rotationComponent.y = newValue;
                break;
            case Z_ROT:
                newValue = inputOperation.getNewValue(rotationComponent.z, inputValue);
                this.toolRZValueTextField.setValue(Angle.from(newValue, unit));
                rotationComponent.z = newValue;
                break;
            default:

                // An unsupported value logs, dumps the stack and returns before the pose or
                // preview is touched.
                Log.error("Value of gettingCoordinate = " + value + " not supported");
                Thread.dumpStack();
                return;
        }

        // Runs for every case, so a position edit also reapplies the stored rotation components to
        // the pose.
        targetFeaturePose6d.setRot(this.rotationRepresentation.getRotationVector(rotationComponent));
        
        // The edited pose is in the reference feature's frame; the preview and the reachability
        // check both need it in the base frame.
        Pose6d targetFeaturePoseInBase = robotPanel.getJoggableGeomFeature().transformPoseInFeatureFrameToPoseInBaseFrame(targetFeaturePose6d);
        updateGeomPoseStrategy.setPosition(targetFeature, targetFeaturePoseInBase, this.robotPanel.getCurrentJointPostionVector());
                  
        // Stores the changed components so the refill below (true) shows them rather than
        // recomputing them.
        this.rotationRepresentation.setValues(rotationComponent);

        // The preview visualization is rebuilt from scratch after each move.
        programVisualization.clearVisualization();
        targetFeature.setProgramVisualization(programVisualization);
        targetFeature.applyShowAxesChoice(programVisualization, false, false);

        setToolPositionValueTextFields(targetFeaturePose6d, true);
        // A non-null inverse-kinematics result counts as reachable.
        setToolErrorMessage(ControllerSocketSender.getInverseKinematics(targetFeaturePoseInBase,
                this.robotPanel.getCurrentJointPostionVector(),
                RobotState.getLatestRobotState().tcpOffset, false) != null);
    }

    /**
     * The message appears only when the pose is unreachable, hideInfoMessage is false and the
     * preview is defined; otherwise the label is blanked and loses its icon.
     */
    private void setToolErrorMessage(boolean reachable) {
        if (reachable || this.hideInfoMessage || targetFeature.isUndefined()) {
            this.unreachableInfoLabel.setText(" ");
            this.unreachableInfoLabel.setIcon(null);
        }
        else {
            this.unreachableInfoLabel.setText(this.unreachableToolPoseErrorMessage);
            this.unreachableInfoLabel.setIcon(ImageResource.metalInfo());
        }
    }

    /**
     * Applies the edited pose, converted from the reference frame to the base frame, to the
     * original feature with the current joint vector. Then it restores the visuals and navigates
     * back. It is a no-op while the panel is hidden.
     */
    @Override
    public void okAction() {

        if (!isVisible()) {
            return;
        }

        updateGeomPoseStrategy.setPosition(vg, robotPanel.getJoggableGeomFeature().transformPoseInFeatureFrameToPoseInBaseFrame(targetFeaturePose6d), this.robotPanel.getCurrentJointPostionVector());
        
        exitScreen();
        navigateBack();
    }

    /**
     * Switches the rotation format without changing the orientation: the new format computes its
     * components from the old format's rotation matrix. The old type is read before the swap so
     * setRotationIncreaseDecrease can rescale the step bounds. The converters and displayed values
     * then follow the new type.
     */
    private void rotationTypeComboBoxActionPerformed() {

        try {
            RotationRepresentation newSelectedRotationRepresentation = (RotationRepresentation) this.rotationTypeComboBox.getSelectedItem();
            RotationRepresentation.RotationType oldRotType = this.rotationRepresentation.getRotationType();
            // Checked only when assertions are enabled; otherwise a null selection fails on the
            // next line, and the catch logs it.
            assert newSelectedRotationRepresentation != null;
            Vector3d rotation = newSelectedRotationRepresentation.computeRotation(this.rotationRepresentation.getRotationMatrix());

            newSelectedRotationRepresentation.setValues(rotation);
            this.rotationRepresentation = newSelectedRotationRepresentation;

            setRotationIncreaseDecrease(oldRotType, this.rotationRepresentation.getRotationType());
            setValueConvertersOnRotationFields(this.rotationRepresentation.getRotationType());
            setToolRotationValueTextFields(rotation);
        }
        catch (Exception e) {
            Log.error("Something that was not a RotationRepresentation was in the rotationTypeComboBox: ", e);
        }
    }

    /**
     * Degree formats get the plain angle converter; every other format gets the converter with
     * true, as the fields had at creation.
     */
    private void setValueConvertersOnRotationFields(RotationRepresentation.RotationType rotationType) {
        if (rotationType == RotationRepresentation.RotationType.ANGLES_DEGREES || 
            rotationType == RotationRepresentation.RotationType.VECTOR_DEGREES) {
            toolRXValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
            toolRYValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
            toolRZValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
        }
        else {
            toolRXValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
            toolRYValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
            toolRZValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
        }
        
    }

    /**
     * Uses the field's own text as the input value.
     */
    private void userEnteredInput(JTextField textField, ValueToEdit coordinate, InputOperation operation) {
        userEnteredInput(textField, coordinate, operation, null);
    }

    /**
     * Parses the input from inputValueTextField when one is given (keypad entry), otherwise from
     * textField, and applies it with the operation. Joint coordinates are ignored. A non-number
     * shows a message dialog; any other failure is logged and shown in an error dialog with the
     * exception's message.
     */
    private void userEnteredInput(JTextField textField, ValueToEdit coordinate, InputOperation operation,
            JTextField inputValueTextField) {

        try {
            double inputValue = PrimitiveUtils.parseDouble(inputValueTextField == null ? textField.getText() : inputValueTextField.getText());

            if (!coordinate.isJoint()) {
                updateToolPositionData(inputValue, coordinate, operation);
            }
        }
        catch (NumberFormatException ex1) {
            this.messageDialogCreator.showMessageDialog(
                    new DialogMessage(this.textResource.Message(), this.textResource.notANumber()),
                    MessageDialogType.MESSAGE,
                    new OkDialogListener());
        }
        catch (Exception ex2) {
            Log.error("Invalid number entered ", ex2);
            this.errorDialogCreator.showErrorDialog(new ErrorMessage(this.textResource.Error(), ex2.getMessage()), new OkDialogListener());
        }
    }

    /**
     * Bound to one coordinate at creation; on an action from its field it applies the field's text
     * with InputOperation.VALUE.
     */
    private class TextFieldActionListener implements ActionListener {

        private ValueToEdit valueToEdit;

        public TextFieldActionListener(ValueToEdit valueToEdit) {
            this.valueToEdit = valueToEdit;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JTextField source = (JTextField) e.getSource();
            G5FeaturePoseEditorPanel.this.userEnteredInput(source, this.valueToEdit, InputOperation.VALUE);
        }
    }

    /**
     * Listener on each add or subtract button. A short press opens a keypad whose value is applied
     * once. A long press swaps the panel's robot-state subscription for this listener, so each
     * tick applies one growing step until release. panel and the enclosing instance are the same
     * object, since initializeChangeValueButton passes this.
     */
    private class AddSubtractValueListener extends LongPressListener implements RobotStateListener {

        private ValueToEdit value;
        private InputOperation operation;
        private JButton button;
        private JTextField field;
        private G5FeaturePoseEditorPanel panel;

        AddSubtractValueListener(ValueToEdit value, InputOperation operation, 
                            JButton button, JTextField field, G5FeaturePoseEditorPanel panel) {
            super(150);
            this.value = value;
            this.operation = operation;
            this.button = button;
            this.field = field;
            this.panel = panel;
        }

        @Override
        public void onShortPress() {
            // The keypad opens only when controllerRequirement's check passes.
            if (this.panel.controllerRequirement.checkAndNotify()) {
                jumpToOnScreenKeyPad();
            }
        }

        @Override
        public void onLongPress() {

            // The panel stops receiving robot-state events while this listener receives them;
            // mouseReleased reverses both.
            EventNotificationService.unregister(this.panel);
            EventNotificationService.register(this, RobotStateListener.class, this);
        }

        @Override
        public void updateRobotState(RobotState robotState) {

            // While the controller check fails, this listener keeps up the panel's
            // every-second-tick refresh, flipping the shared flag.
            if(!this.panel.controllerRequirement.checkAndNotify()) {
                this.panel.performUpdateOfTextField = !this.panel.performUpdateOfTextField;

                if(this.panel.performUpdateOfTextField && 
                   this.panel.robotPanel.getJoggableGeomFeature() instanceof MoveCameraView) {
                    this.panel.handleNewToolFeaturePose(this.panel.robotPanel.updateToolFeaturePose());
                }
            }

            // mouseReleased(null) runs the same cleanup as a real release: the subscriptions swap
            // back, and the steps and counter reset.
            if (G5FeaturePoseEditorPanel.this.dialogOnScreen.isShowingADialog()) {
                // Stop the long press while a dialog is shown.
                mouseReleased(null);
                return;
            }

            // The coordinate and rotation checks are separate, so each tick applies only the step
            // that matches the button's value.
            if (value.isCoordinate()) {
                handlePositionIncreaseDecrease(value, operation);
            }

            if (value.isRotation()) {
                handleRotationIncreaseDecrease(value, operation);
            }
        }

        /**
         * Gives the robot-state subscription back to the panel, deselects the button, and resets
         * both steps and the shared counter, so the next long press starts slow.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            EventNotificationService.register(this.panel, RobotStateListener.class, this.panel);
            EventNotificationService.unregister(this);
            this.button.setSelected(false);
            G5FeaturePoseEditorPanel.this.positionIncreaseDecrease = MIN_POSITION_INCREASE_DECREASE; // Reset
            G5FeaturePoseEditorPanel.this.rotationIncreaseDecrease = minRotationIncreaseDecrease; // Reset
            G5FeaturePoseEditorPanel.this.countBetweenAcceleration = 0;
        }

        /**
         * The keypad edits a fresh field that starts at 0, not the coordinate field itself, so the
         * typed amount becomes the operand of this button's operation.
         */
        private void jumpToOnScreenKeyPad() {
            final JTextField textField = new JTextField("0");
            textField.selectAll();
            final BindingRegistration registration = NumberFieldUtils.bindValidator(
                                                                    textField,
                                                                    getValidationStrategy(),
                                                                    ValidationStrategy.ALWAYS_VALID);
            NumberPicker numberPicker = new NumberPicker(textField, true);
            // The keypad takes the edited field's mode; the cast holds because all six fields are
            // created as NumberFields.
            numberPicker.setMode(((NumberField) this.field).getMode());
            numberPicker.addCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    // The validator binding lasts only while the keypad is open.
                    registration.removeRegistration();
                }
            });
            numberPicker.addCompletedListener(new CompletedListener.Template() {

                @Override
                public void requestApply() {
                    // Applies the keypad text to this button's coordinate with this button's ADD
                    // or SUBTRACT operation.
                    panel.userEnteredInput(field, value, operation, textField);
                }
            });
            numberPicker.showKeypad(this.field);
        }

        private ValidationStrategy getValidationStrategy() {
            // The keypad accepts any value; parsing errors surface later in userEnteredInput.
            return ValidationStrategy.ALWAYS_VALID;
        }

        /**
         * Below the maximum, the counter advances and the step doubles once the counter passes
         * maxCountBetweenAccelerations. At or above the maximum, the step is pinned to the
         * maximum. Every tick then applies the current step.
         */
        private void handlePositionIncreaseDecrease(ValueToEdit value, InputOperation operation) {
            if (G5FeaturePoseEditorPanel.this.positionIncreaseDecrease< MAX_POSITION_INCREASE_DECREASE) {
                countBetweenAcceleration += 1;
                if (countBetweenAcceleration > maxCountBetweenAccelerations) {
                    G5FeaturePoseEditorPanel.this.positionIncreaseDecrease = G5FeaturePoseEditorPanel.this.positionIncreaseDecrease * acceleration;
                    countBetweenAcceleration = 0;
                }
            }
            else {
                // The doubled value is applied on the tick it is reached, and it is clamped to the
                // maximum on the next tick.
                positionIncreaseDecrease = MAX_POSITION_INCREASE_DECREASE;
            }
            updateToolPositionData(positionIncreaseDecrease, value, operation);
        }

        /**
         * Same scheme as for position, using the rotation bounds. In degrees, the step holds at
         * 0.05 for three ticks, then goes to 0.1, 0.2, 0.4, 0.8 and 1.6 on every fourth tick. Next
         * comes 3.2 for one tick, after which the clamp pins the step at 2.5.
         */
        private void handleRotationIncreaseDecrease(ValueToEdit value, InputOperation operation) {
            if (rotationIncreaseDecrease < maxRotationIncreaseDecrease) {
                countBetweenAcceleration += 1;
                if (countBetweenAcceleration > maxCountBetweenAccelerations) {
                    rotationIncreaseDecrease = rotationIncreaseDecrease * acceleration;
                    countBetweenAcceleration = 0;
                }
            }
            else {
                // Once the step has reached the maximum it stays pinned there until release resets
                // it.
                rotationIncreaseDecrease = maxRotationIncreaseDecrease;
            }
            updateToolPositionData(rotationIncreaseDecrease, value, operation);
        }
    }
}
