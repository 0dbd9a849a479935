/*
 * Lets the user edit a robot target pose in two ways: as a tool position and orientation relative
 * to a chosen feature, or as six joint angles, with the result drawn on a 3D view. enter receives
 * a PoseRequest, selects the feature, sets up the shadow robot and fills every field. Edits come
 * from typed fields, the keypad or held plus/minus buttons and flow through userEnteredInput or
 * the handle*IncreaseDecrease methods into updateToolPositionData or updateJointPositionData,
 * which move the robot view and refresh fields and LastEditType. okAction writes joints and tool
 * pose back into the request for the pose listener, while cancelAction and exit reset it. The
 * panel and a held button take turns registering for robot state updates, and the static step
 * sizes are shared by all instances.
 */
package com.ur.move.poseeditor;

import static com.ur.polyscope.valueobjects.Angle.Unit.RADIANS;
import static com.ur.polyscope.valueobjects.Length.Unit.M;
import static com.ur.swing.FormBuilder.PanelConstraints.INDENT;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_4_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_COLUMNS;

import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.move.ControllerSocketSender;
import com.ur.move.JointPositionMessageProvider;
import com.ur.move.OKCancelConfirmationListener;
import com.ur.move.PositionReference;
import com.ur.move.internal.ControllerRequirement;
import com.ur.move.poseeditor.PoseRequest.LastEditType;
import com.ur.move.poseeditor.RobotView3DPanel.MoveRobot2ToolPositionResult;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.move.viewfacade.MoveCameraView;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.internaltcp.rotation.RotationRepresentation;
import com.ur.polyscope.internaltcp.rotation.RotationRepresentation.RotationType;
import com.ur.polyscope.internaltcp.rotation.RotationRepresentationFactory;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.tcp.TCP;
import com.ur.polyscope.valueobjects.Angle;
import com.ur.polyscope.valueobjects.Length;
import com.ur.polyscope.valueobjects.converters.UnitsValueConverterFactory;
import com.ur.polyscope.viewfacade.lang.IHideousJTextTranslator;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.ElementsVisualizer.ElementsVisualizerAggregator;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.FormBuilder;
import com.ur.swing.InputOperation;
import com.ur.swing.LongPressListener;
import com.ur.swing.SwingLanguagePack;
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
import com.ur.swing.help.HelpComponentWrapper;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.number.NumberPicker;
import com.ur.swing.units.Units;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.swing.validation.ValidationStrategy.ValidationWrapperStrategy;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.vecmath.Vector3d;

@Singleton
public class G5PoseEditorPanel extends PoseEditorPanel implements RobotStateListener, OKCancelConfirmationListener {
	// Step sizes and acceleration of the plus/minus buttons while they are held down
	private static int maxCountBetweenAccelerations = 3;
	/**
	 * Factor the step is multiplied by. With maxCountBetweenAccelerations at 3 the step doubles on
	 * every fourth tick while a button is held. For example, a rotation step of 0.05 becomes 0.1,
	 * then 0.2, then 0.4, until it reaches the maximum.
	 */
	private static int acceleration = 2;
	/**
	 * Ticks since the last acceleration. The joint, position and rotation handlers all share it,
	 * and mouseReleased resets it to 0.
	 */
	private static int countBetweenAcceleration = 0;
	/**
	 * Current joint step in degrees; updateJointPositionData converts it to radians before
	 * applying it. It starts at the inherited minimum and is reset to it on release.
	 */
	private static double jointIncreaseDecrease = minJointIncreaseDecrease;
	/**
	 * Current position step; updateToolPositionData converts it with Units.convert_to_m before
	 * adding it to the pose.
	 */
	private static double positionIncreaseDecrease = minPositionIncreaseDecrease;
	/**
	 * The rotation step bounds start in radians. setRotationIncreaseDecrease rescales them
	 * whenever the user switches between radian and degree representations, so their unit always
	 * follows the selected rotation type.
	 */
	private static double minRotationIncreaseDecrease = Math.toRadians(.05);
	private static double maxRotationIncreaseDecrease = Math.toRadians(2.5);
	/**
	 * Current rotation step. It is added straight to the representation's values, so it is in
	 * whatever unit that representation uses.
	 */
	private static double rotationIncreaseDecrease = minRotationIncreaseDecrease;

	/**
	 * Filled by addJComponentsToArrays; index i holds the field for joint i+1.
	 */
	private final NumberField[] jointValueTextFields = new NumberField[6];
	/**
	 * Order is X, Y, Z, RX, RY, RZ. The array is typed as JTextField but holds the NumberFields
	 * built in initComponents.
	 */
	private final JTextField[] coordinateValueTextFields = new JTextField[6];

	/**
	 * Bindings made by updateValidators. They are kept so the previous set can be removed before a
	 * new set is bound on each entry.
	 */
	private final List<BindingRegistration> validators = new ArrayList<BindingRegistration>();
	private final HelpIdAssigner helpIdAssigner;
	private final ProgramUiControl programUiControl;
    private final ViewContext viewContext;
    private final IHideousJTextTranslator jTextTranslator;
    private final ErrorDialogCreator errorDialogCreator;
    private final MessageDialogCreator messageDialogCreator;
    private final DialogOnScreen dialogOnScreen;

	/**
	 * 3D view that holds the shadow robot, the selected joggable feature and the current tool
	 * pose. moveRobot2ToolPosition turns a tool pose into joint targets.
	 */
	private G5RobotView3DPanel robotPanel;
	/**
	 * Translated text shown in toolErrorMessageLabel when a tool pose gives no valid result;
	 * loaded in translateGUILabels.
	 */
	private String unreachableToolPoseErrorMessage;
	/**
	 * True while enter fills the widgets, so geomFeaturesComboBoxActionPerformed ignores the
	 * selection events enter itself triggers.
	 */
	private boolean updating;
	/**
	 * Joints saved by okAction. When enter later gets the same target back, the stored rotation
	 * values are reused instead of recomputed from the pose. cancelAction clears it.
	 */
	private JointPositionVector lastFoundSolution = null;
	/**
	 * Robot state snapshot; its tool transform positions the tool view feature. It is taken on a
	 * first entry and replaced later only when there is none or a real robot has moved beyond the
	 * 0.005 tolerance.
	 */
	private RobotState lastRobotState = null;
	/**
	 * Whether the last edit gave a reachable pose; okAction copies joints and tool pose into the
	 * request only when this is true.
	 */
	private boolean displayingValidPose = true;
	/**
	 * Set by okAction or cancelAction and cleared in enter. When set, exit leaves the request's
	 * LastEditType as those actions left it instead of resetting it to NONE.
	 */
	private boolean isOkOrCancelButtonPressed = false;
	/**
	 * False until the robot graphics accept a joint vector; updateRobotState keeps retrying until
	 * this becomes true.
	 */
	private boolean isInitialized = false;
	/**
	 * The selected rotation format. It also stores the last rotation values, which tool edits
	 * change one component at a time.
	 */
	private RotationRepresentation rotationRepresentation = null;
	/**
	 * Tool pose relative to the selected feature, as shown in the X to RZ fields. Position edits
	 * change it in place.
	 */
	private Pose6d toolFeaturePose = null;
	/**
	 * The request being edited; set in enter and cleared by exitScreen.
	 */
	private PoseRequest poseRequest = null;

	/**
	 * Flipped by both the panel's handler and a held button's handler, so the every-other-update
	 * rhythm continues across the switch between them.
	 */
	private boolean performUpdateOfTextField = false;
	
	private JLabel positionHeader;
	private JButton addToJoint1Button;
	private JButton addToJoint2Button;
	private JButton addToJoint3Button;
	private JButton addToJoint4Button;
	private JButton addToJoint5Button;
	private JButton addToJoint6Button;
	private JPanel featurePanel;
	private JComboBox geomFeaturesComboBox;
	private NumberField joint1ValueTextField;
	private NumberField joint2ValueTextField;
	private NumberField joint3ValueTextField;
	private NumberField joint4ValueTextField;
	private NumberField joint5ValueTextField;
	private NumberField joint6ValueTextField;
	private JComboBox rotationTypeComboBox;
	private JLabel safetyWarningMessageLabel;
	private JButton subtractFromJoint1Button;
	private JButton subtractFromJoint2Button;
	private JButton subtractFromJoint3Button;
	private JButton subtractFromJoint4Button;
	private JButton subtractFromJoint5Button;
	private JButton subtractFromJoint6Button;
	private JButton subtractFromToolRZButton;
	private JLabel toolErrorMessageLabel;
	private JPanel toolPositionPanel;
	private NumberField toolRXValueTextField;
	private NumberField toolRYValueTextField;
	private NumberField toolRZValueTextField;
	private NumberField toolXValueTextField;
	private NumberField toolYValueTextField;
	private NumberField toolZValueTextField;
	private TextResource textResource;
	
	/**
	 * Checked in updateToolPositionData. When no controller is connected, an unreachable pose
	 * leaves the request's LastEditType unchanged.
	 */
	private ControllerInterface controllerInterface;

	/**
	 * Setup runs in a fixed order. robotPanel must exist before initComponents places it in the
	 * layout. The arrays must be filled before names and properties are applied. The rotation
	 * combo must exist before it is refilled. Any exception during setup is logged and
	 * construction continues.
	 */
	@Inject
	public G5PoseEditorPanel(ElementsVisualizerAggregator elementsVisualizerAggregator, Set<JointPositionMessageProvider> messageProvider,
			JointPositionRangeProvider jointPositionRangeProvider, JointConfigurationSettings jointConfigurationSettings, FeaturesLookup featureLookup,
			ControllerRequirement controllerRequirement, RobotCanvas3DFactory robotCanvas3DFactory, HelpIdAssigner helpIdAssigner,
			ProgramUiControl programUiControl, ViewContext viewContext, ErrorDialogCreator errorDialogCreator,
			MessageDialogCreator messageDialogCreator, DialogOnScreen dialogOnScreen, IHideousJTextTranslator jTextTranslator,
			ControllerInterface controllerInterface) {
		
		super(messageProvider, jointPositionRangeProvider, jointConfigurationSettings, featureLookup, controllerRequirement);
		
		this.helpIdAssigner = helpIdAssigner;
		this.programUiControl = programUiControl;
		this.viewContext = viewContext;
		this.errorDialogCreator = errorDialogCreator;
		this.messageDialogCreator = messageDialogCreator;
		this.dialogOnScreen = dialogOnScreen;
		this.jTextTranslator = jTextTranslator;
		this.controllerInterface = controllerInterface;
		
		try {
			this.textResource = viewContext.getTextResource(TextResource.class);     
	        // Created first because initComponents adds it to the centre of the layout.
	        this.robotPanel = new G5RobotView3DPanel(elementsVisualizerAggregator, this, robotCanvas3DFactory, viewContext, controllerInterface);
			initComponents();
			// setComponentNames, setTextFieldProperties and later updateValidators all read these
			// arrays, so they must be filled before any of them runs.
			addJComponentsToArrays();
			// Replaces the placeholder string model from initComponents with real representation
			// objects and sets the initial rotationRepresentation.
			initializeRotationTypeComboBox();
			translateGUILabels();
			setupKeyboardShortcuts();
			// The 3D view stays inactive until enter activates it; exit deactivates it again.
			robotPanel.setActive(false);
			setComponentNames();
			initHelpIds();
		} catch(Exception e) {
			Log.error("Ignoring for tests");
		}
		
	}

	/**
	 * Fixed component names, so each input can be found by name.
	 */
	private void setComponentNames() {
		// Joints
		this.jointValueTextFields[0].setName("joint1InputField.PoseEditorPanel");
		this.jointValueTextFields[1].setName("joint2InputField.PoseEditorPanel");
		this.jointValueTextFields[2].setName("joint3InputField.PoseEditorPanel");
		this.jointValueTextFields[3].setName("joint4InputField.PoseEditorPanel");
		this.jointValueTextFields[4].setName("joint5InputField.PoseEditorPanel");
		this.jointValueTextFields[5].setName("joint6InputField.PoseEditorPanel");
		// XYZ RX RY RZ
		this.coordinateValueTextFields[0].setName("toolXInputField.PoseEditorPanel");
		this.coordinateValueTextFields[1].setName("toolYInputField.PoseEditorPanel");
		this.coordinateValueTextFields[2].setName("toolZInputField.PoseEditorPanel");
		this.coordinateValueTextFields[3].setName("toolRXInputField.PoseEditorPanel");
		this.coordinateValueTextFields[4].setName("toolRYInputField.PoseEditorPanel");
		this.coordinateValueTextFields[5].setName("toolRZInputField.PoseEditorPanel");
		//geomFeaturesComboBox & rotationTypeComboBox
		this.geomFeaturesComboBox.setName("featuresComboBox.PoseEditorPanel");
		this.rotationTypeComboBox.setName("rotationTypeComboBox.PoseEditorPanel");
	}

	private void addJComponentsToArrays() {
		this.jointValueTextFields[0] = joint1ValueTextField;
		this.jointValueTextFields[1] = joint2ValueTextField;
		this.jointValueTextFields[2] = joint3ValueTextField;
		this.jointValueTextFields[3] = joint4ValueTextField;
		this.jointValueTextFields[4] = joint5ValueTextField;
		this.jointValueTextFields[5] = joint6ValueTextField;

		setTextFieldProperties(jointValueTextFields);

		this.coordinateValueTextFields[0] = toolXValueTextField;
		this.coordinateValueTextFields[1] = toolYValueTextField;
		this.coordinateValueTextFields[2] = toolZValueTextField;
		this.coordinateValueTextFields[3] = toolRXValueTextField;
		this.coordinateValueTextFields[4] = toolRYValueTextField;
		this.coordinateValueTextFields[5] = toolRZValueTextField;

		setTextFieldProperties(coordinateValueTextFields);

	}

	/**
	 * Six columns sets the field width. The fields cannot take keyboard focus and are
	 * right-aligned.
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
		// Hack: Assigning the same help id to the same HelpComponentWrapper(toolPositionPanel,subtractFromToolRZButton) as feature panel
		helpIdAssigner.assignHelpId(geomFeaturesComboBox, "gui:poseeditor_feature_tool_position");
		helpIdAssigner.assignHelpId(new HelpComponentWrapper(toolPositionPanel, subtractFromToolRZButton),
				"gui:poseeditor_feature_tool_position");
		// Hack: Assigning the same help id to the same HelpComponentWrapper(positionHeader,subtractFromJoint6Button) as joint positions
		// panel
		helpIdAssigner.assignHelpId(new HelpComponentWrapper(positionHeader, subtractFromJoint6Button), "gui:poseeditor_joint_positions");
		helpIdAssigner.assignHelpId(robotPanel, "gui:poseeditor_3drobot");
	}

	/**
	 * Asks the injected message providers for a warning about the shadow robot's current joints
	 * and tool pose. Called after each typed edit and after each tick of a held button.
	 */
	private void updateSafetyWarningMessage() {

		String safetyWarningMessage = messageProvider.getWarningMessage(robotPanel.getCurrentJointPostionVector(),
				robotPanel.getCurrentToolBasePose());

		if (!this.safetyWarningMessageLabel.getText().equals(safetyWarningMessage)) {
			this.safetyWarningMessageLabel.setText(safetyWarningMessage);
		}
	}

	/**
	 * Keeps the rotation step bounds in the unit of the active representation. Leaving a degree
	 * type first converts the bounds back to radians, and entering a degree type converts them to
	 * degrees. For example, 0.000873 rad becomes 0.05 when switching to RPY Deg. A
	 * degree-to-degree switch runs both branches and leaves the bounds as they were. Each
	 * conversion resets the current step to the minimum.
	 */
	private void setRotationIncreaseDecrease(RotationType oldRotRep, RotationType newRotRep) {
		// degrees to radians
		if (oldRotRep == RotationType.ANGLES_DEGREES || oldRotRep == RotationType.VECTOR_DEGREES) {
			minRotationIncreaseDecrease *= Math.PI / 180;
			maxRotationIncreaseDecrease *= Math.PI / 180;
			rotationIncreaseDecrease = minRotationIncreaseDecrease;
		}
		// radians to degrees
		if (newRotRep == RotationType.ANGLES_DEGREES || newRotRep == RotationType.VECTOR_DEGREES) {
			minRotationIncreaseDecrease *= 180 / Math.PI;
			maxRotationIncreaseDecrease *= 180 / Math.PI;
			rotationIncreaseDecrease = minRotationIncreaseDecrease;
		}

	}

	/** Called for camera features **/
	void handleNewToolFeaturePose(Pose6d newToolPose) {
		// Runs on every second robot state update while a camera view is the selected feature. An
		// unchanged pose returns early. Otherwise the pose is stored and the representation values
		// are recomputed from its rotation before the fields are refreshed from the view's current
		// feature pose.
		if (newToolPose.equals(toolFeaturePose))
			return;
		toolFeaturePose = newToolPose;
		rotationRepresentation.setValues(rotationRepresentation.computeRotation(toolFeaturePose.getRot()));
		setToolPositionValueTextFields(robotPanel.getCurrentToolFeaturePose(), false);
	}

	/**
	 * Fills the feature combo box and selects the given feature, or the first one if it is null or no longer joggable.
	 */
	private ViewableGeomFeature initGeomFeatures(ViewableGeomFeature selectedJoggableGeomFeature) {
		// Rebuilt on every entry, so features added or removed since the last visit show up in the
		// list.
		DefaultComboBoxModel model = new DefaultComboBoxModel(featureLookup.getFeatureContainer()
				.getJoggableGeomNodes());
		geomFeaturesComboBox.setModel(model);
		// The tool view feature is taken offline while the editor is open; exitScreen brings it
		// back online.
		featureLookup.getFeatureContainer().getToolViewFeature().setOnline(false);

		if (selectedJoggableGeomFeature == null) {
			// getItemAt(0) returns null when the model is empty, so the selection can be null if
			// no feature is joggable.
			selectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0);// default value
		} else {
			// Look the feature up again by name in the current feature container
			selectedJoggableGeomFeature = updateReferenceToGeomFeature(selectedJoggableGeomFeature.getName());
			if (isGeomFeatureSetTo_Not_Joggable(selectedJoggableGeomFeature))
				selectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0); // default value
		}
		geomFeaturesComboBox.setSelectedItem(selectedJoggableGeomFeature);
		return selectedJoggableGeomFeature;
	}

	private ViewableGeomFeature updateReferenceToGeomFeature(String geomFeatureName) {
		return (ViewableGeomFeature) featureLookup.getFeatureContainer().getFeatureByName(geomFeatureName);
	}
	
	private boolean isGeomFeatureSetTo_Not_Joggable(ViewableGeomFeature geomFeature) {
		return geomFeature == null || !geomFeature.isJoggableEnabled();
	}

	/**
	 * Escape anywhere in the focused window runs cancelAction, which does nothing unless this
	 * panel is visible.
	 */
	private void setupKeyboardShortcuts() {

		ActionMap actionMap = getActionMap();

		InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");

		actionMap.put("Escape", new AbstractAction() {
			public void actionPerformed(ActionEvent arg0) {
				cancelAction();
			}
		});

	}

	/**
	 * Called once per robot state tick while a position button is held. With the inherited minimum
	 * m, ticks 1 to 3 move by m. Tick 4 doubles the step to 2m and resets the counter, and ticks 5
	 * to 7 use 2m. Once the step is at or above the inherited maximum, it is set to that maximum
	 * until release.
	 */
	private void handlePositionIncreaseDecrease(ValueToEdit value, InputOperation operation) {
		if (positionIncreaseDecrease < maxPositionIncreaseDecrease) {
			countBetweenAcceleration++;
			if (countBetweenAcceleration > maxCountBetweenAccelerations) {
				positionIncreaseDecrease *= acceleration;
				countBetweenAcceleration = 0;
			}
		} else
			positionIncreaseDecrease = maxPositionIncreaseDecrease;

		updateToolPositionData(positionIncreaseDecrease, value, operation);
	}

	/**
	 * Same acceleration as positions, but with the rotation bounds. With RPY Deg selected, the
	 * step starts at 0.05 and is capped at 2.5.
	 */
	private void handleRotationIncreaseDecrease(ValueToEdit value, InputOperation operation) {
		if (rotationIncreaseDecrease < maxRotationIncreaseDecrease) {
			countBetweenAcceleration++;
			if (countBetweenAcceleration > maxCountBetweenAccelerations) {
				rotationIncreaseDecrease *= acceleration;
				countBetweenAcceleration = 0;
			}
		} else
			rotationIncreaseDecrease = maxRotationIncreaseDecrease;

		updateToolPositionData(rotationIncreaseDecrease, value, operation);
	}

	/**
	 * Same acceleration with the joint bounds. snapToLimit is true, so a held button stops at the
	 * joint limit instead of opening the out-of-range dialog.
	 */
	private void handleJointIncreaseDecrease(ValueToEdit value, InputOperation inputOperation) {
		if (jointIncreaseDecrease < maxJointIncreaseDecrease) {
			countBetweenAcceleration++;
			if (countBetweenAcceleration > maxCountBetweenAccelerations) {
				jointIncreaseDecrease *= acceleration;
				countBetweenAcceleration = 0;
			}
		} else
			jointIncreaseDecrease = maxJointIncreaseDecrease;

		updateJointPositionData(jointIncreaseDecrease, value, inputOperation, true);
	}

	/**
	 * Builds the request from the reference's actual joints through the inherited overload, then
	 * attaches the reference's TCP. It is marked POSE_EDIT, so enter treats it as a continuing
	 * edit rather than a first entry.
	 */
	@Override
	protected PoseRequest createPoseRequest(PositionReference positionReference) {
		PoseRequest request = createPoseRequest(positionReference.getActualJointPositionVector());
		request.setTcp(getTCPFromPositionReference(positionReference));
		request.setLastEditType(LastEditType.POSE_EDIT);
		return request;
	}

	/**
	 * Runs with updating set and clears it in finally, even if setup throws. For a PoseRequest it
	 * stops the program, picks the feature, applies the TCP, chooses initial and target joints and
	 * fills every field. Other non-null arguments are only logged. In every case, validators are
	 * rebound and robot state updates start.
	 */
	@Override
	public void enter(Object o) {
		super.enter(o);

		updating = true;
		try {
			isOkOrCancelButtonPressed = false;
			robotPanel.setActive(true);
			robotPanel.showOkCancelPanel();
			if (o instanceof PoseRequest) {
				isInitialized = false;
				poseRequest = (PoseRequest) o;
				// Any running program is stopped before the shadow robot is shown.
				programUiControl.stopProgram();

				/** Initial selection of joggable geometry feature, which comes from the PoseRequest **/
				ViewableGeomFeature joggableFeaturePoseRequest = poseRequest.getJoggableGeomFeature();
				// The request's feature takes priority. Without one, the feature last selected in
				// the robot view is kept.
				ViewableGeomFeature selectedJoggableGeomFeature = joggableFeaturePoseRequest != null ? joggableFeaturePoseRequest
						: robotPanel.getJoggableGeomFeature();
				selectedJoggableGeomFeature = initGeomFeatures(selectedJoggableGeomFeature);

				TCP tcp = poseRequest.getTcp();

				// With a TCP, the tool panel title shows its name, the controller receives the TCP
				// offset and the graphics are rebuilt from the request's current joints.
				if (tcp != null) {
					((TitledBorder) toolPositionPanel.getBorder()).setTitle(tcp.getDisplayName());
					ControllerSocketSender.sendSetTCPTransform(tcp.getOffsetPose());
					robotPanel.clearVisualization();
					robotPanel.initializeRobotGraphics(poseRequest.getCurrentJointPosition());
				}

				JointPositionVector initialJointPosition = poseRequest.getCurrentJointPosition();
				
				// When the request has no current joints, the latest target joints reported by the
				// robot are used.
				if (initialJointPosition == null)
					initialJointPosition = RobotState.getLatestRobotState().targetJointPosition;

				// First entering the screen
				if (poseRequest.getLastEditType() == LastEditType.NONE) {
					// Save the current robot state
					lastRobotState = RobotState.getLatestRobotState().clone();
					// If the measured joints are within 0.005 of the requested start, the measured
					// joints are used as the initial position instead.
					if (lastRobotState.jointPosition.epsilonEquals(initialJointPosition, 0.005)) {
						initialJointPosition = lastRobotState.jointPosition;
					}
				} else if (lastRobotState == null
						|| (lastRobotState != null && RobotState.getLatestRobotState().real && !lastRobotState.jointPosition.epsilonEquals(
								RobotState.getLatestRobotState().jointPosition, 0.005))) {
					// On later entries the snapshot is refreshed only when there is none or when a
					// real robot's joints have moved beyond 0.005 from it; otherwise the first
					// snapshot is kept.
					lastRobotState = RobotState.getLatestRobotState().clone();
				}
					
				// lastRobotState is non-null here on every branch above.
				featureLookup.getFeatureContainer().getToolViewFeature().setTransformAccordingToRobotState(lastRobotState.tool);

				robotPanel.setJoggableGeomFeature(selectedJoggableGeomFeature, false, true);
				// Enables the joint controls and clears the error message before the new pose is
				// evaluated.
				setEnabledJointComponents(true);
				// Robot2
				isInitialized = robotPanel.initializeRobotGraphics(initialJointPosition);

				JointPositionVector targetJointPositionVector = poseRequest.getTargetJointPosition();
				// A target is shown only if the shadow robot accepts it. If it is rejected, the
				// joint fields keep whatever they showed before.
				if (targetJointPositionVector != null) {
					if (robotPanel.updateRobot2JointPosition(targetJointPositionVector))
						setJointsValueTextFields(targetJointPositionVector);
				} else {
					setJointsValueTextFields(initialJointPosition);
				}

				toolFeaturePose = robotPanel.getCurrentToolFeaturePose();

				// The request came back with the joints okAction saved, so the stored rotation
				// values are reused. Rotation vectors and RPY angles can describe one rotation
				// with different numbers, and this keeps the numbers the user saw.
				if (targetJointPositionVector != null && lastFoundSolution != null && targetJointPositionVector.equals(lastFoundSolution)) {
					setToolPositionValueTextFields(toolFeaturePose, true);
				} else {
					rotationRepresentation.resetState();
					Vector3d rotation = rotationRepresentation.computeRotation(toolFeaturePose.getRot());
					rotationRepresentation.setValues(rotation);
					setToolPositionValueTextFields(toolFeaturePose, false);
				}
				clearLabel(safetyWarningMessageLabel);
			} else if (o != null) {
				Log.error("Class of argument not supported: " + o.getClass(), new Exception());
			}

			// Joint validators capture the range limits when they are created, so rebinding on
			// each entry picks up the current limits.
			updateValidators();

			// exit unregisters this listener. While a button is held, AddSubtractValueListener
			// takes this registration over.
			EventNotificationService.register(this, RobotStateListener.class, this);
		} finally {
			updating = false;
		}
	}

	@Override
	public void updateRobotState(RobotState robotState) {

		// Completes any graphics setup that failed in enter, using the view's current joints. On
		// success it applies the request's target and fills the tool fields from the resulting
		// pose.
		if (!isInitialized) {
			isInitialized = robotPanel.initializeRobotGraphics(robotPanel.getCurrentJointPostionVector());
			if (isInitialized) {
				JointPositionVector jvp_target = poseRequest.getTargetJointPosition();
				if (jvp_target != null)
					robotPanel.updateRobot2JointPosition(jvp_target);

				toolFeaturePose = robotPanel.getCurrentToolFeaturePose();
				setToolPositionValueTextFields(toolFeaturePose, false);
			}
		}

		// Camera features are only updated on every other robot state update
		performUpdateOfTextField = !performUpdateOfTextField;
		if (performUpdateOfTextField && robotPanel.getJoggableGeomFeature() instanceof MoveCameraView) {
			handleNewToolFeaturePose(robotPanel.updateToolFeaturePose());
		}
	}

	/**
	 * Old bindings are removed first so repeated entries do not stack validators on one field.
	 * Joint fields get range validators in JOINT_LIST order, so that order must match
	 * jointValueTextFields. Coordinate fields only need to parse as a number.
	 */
	private void updateValidators() {

		for (BindingRegistration br : validators) {
			br.removeRegistration();
		}
		validators.clear();

		for (int i = 0; i < JOINT_LIST.size(); i++) {
			validators
					.add(NumberFieldUtils.bindErrorValidator(jointValueTextFields[i], getJointValidator(JOINT_LIST.get(i))));
		}

		ValidationStrategy numberValidator = ValidationFactory.getNumberValidator();

		for (int i = 0; i < coordinateValueTextFields.length; i++) {
			validators.add(NumberFieldUtils.bindErrorValidator(coordinateValueTextFields[i], numberValidator));
		}
	}

	/**
	 * The wrapper provides the out-of-range text with limits rounded to whole degrees. The inner
	 * strategy from ValidationFactory receives the raw min and max.
	 */
	private ValidationStrategy getJointValidator(ValueToEdit joint) {
		double min = jointPositionRangeProvider.getMinimumCombinedPosition(joint.getJoint());
		double max = jointPositionRangeProvider.getMaximumCombinedPosition(joint.getJoint());
		WrappedJoingValidatorStrategy validator = new WrappedJoingValidatorStrategy(min, max);
		validator.setStrategy(ValidationFactory.getJointValueValidator(min, max));
		return validator;
	}

	/**
	 * Cleanup shared by OK and Cancel. It brings the tool view feature back online, clears the 3D
	 * overlays and drops the request. exit does not call it.
	 */
	private void exitScreen() {
		featureLookup.getFeatureContainer().getToolViewFeature().setOnline(true);
		robotPanel.clearVisualization();
		poseRequest = null;
	}

	private void clearLabel(JLabel label) {
		// A single space rather than empty text keeps the label one line tall, so the layout does
		// not shift when a message appears.
		label.setText(" ");
	}

	/**
	 * Runs however the screen is left. The pose listener is dropped so no late callback fires.
	 * Leaving without OK or Cancel resets the request to NONE, so the next enter treats it as a
	 * first entry.
	 */
	@Override
	public Object exit() {
		if (poseListener != null) {
			poseListener = null;
		}

		if (!isOkOrCancelButtonPressed) {
			resetPoseRequest();
		}

		EventNotificationService.unregister(this, RobotStateListener.class);
		robotPanel.setActive(false);
		return super.exit();
	}

	/**
	 * Vector index i goes to field i; the values are radians.
	 */
	private void setJointsValueTextFields(JointPositionVector jpv) {
		for (int i = 0; i < jointValueTextFields.length; i++)
			jointValueTextFields[i].setValue(Angle.from(jpv.getJoint(i), Angle.Unit.RADIANS));
	}

	/**
	 * Sets the text fields for the tool position
	 * 
	 * @param toolFeaturePose
	 *            The tool feature pose
	 * @param useRotationRepresentationValues
	 *            If true the rotation representationValues are used to set the text field
	 */
	private void setToolPositionValueTextFields(Pose6d toolFeaturePose, boolean useRotationRepresentationValues) {
		// Positions are stored in metres; the fields' length converter handles the display unit.
		toolXValueTextField.setValue(Length.from(toolFeaturePose.getX(), M));
		toolYValueTextField.setValue(Length.from(toolFeaturePose.getY(), M));
		toolZValueTextField.setValue(Length.from(toolFeaturePose.getZ(), M));

		if (useRotationRepresentationValues)
			setToolRotationValueTextFields(rotationRepresentation.getValues());
		else {
			// The values are recomputed from the pose and stored, so later button steps start from
			// what is displayed.
			Vector3d rotation = rotationRepresentation.computeRotation(toolFeaturePose.getRot());
			rotationRepresentation.setValues(rotation);
			setToolRotationValueTextFields(rotation);
		}
	}

	/**
	 * Sets the rotation text fields for the tool orientation
	 */
	private void setToolRotationValueTextFields(Vector3d rotation) {
		// Radians for the two radian types, degrees for every other type.
		Angle.Unit unit = getAngleUnitForRotationType(rotationRepresentation.getRotationType());
		toolRXValueTextField.setValue(Angle.from(rotation.x, unit));
		toolRYValueTextField.setValue(Angle.from(rotation.y, unit));
		toolRZValueTextField.setValue(Angle.from(rotation.z, unit));
	}

	/**
	 * Fills the combo with every representation from the factory. DefaultComboBoxModel selects the
	 * first element added, and that becomes the initial rotationRepresentation.
	 */
	private void initializeRotationTypeComboBox() {
		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
		for (RotationRepresentation rr : RotationRepresentationFactory.createAll())
			comboBoxModel.addElement(rr);
		try {
			rotationRepresentation = (RotationRepresentation) comboBoxModel.getSelectedItem();
		} catch (Exception exp) {
			Log.error("Item not of type RotationRepresentation: " + comboBoxModel.getSelectedItem().getClass(), exp);
			geomFeaturesComboBox.setSelectedIndex(0);
			robotPanel.setJoggableGeomFeature((ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0), false, true);
		}
		rotationTypeComboBox.setModel(comboBoxModel);
	}

	/**
	 * Translates the texts inside the feature and tool panels. The placeholder texts set in
	 * initComponents for the error and warning labels are replaced with blanks.
	 */
	private void translateGUILabels() {
		jTextTranslator.translateJText(featurePanel);
		jTextTranslator.translateJText(toolPositionPanel);
		unreachableToolPoseErrorMessage = textResource.unreachablePose();
		clearLabel(toolErrorMessageLabel);
		clearLabel(safetyWarningMessageLabel);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initComponents() {
		
		// Everything built here is wired to fields of this class. The tool and joint fields route
		// Enter to TextFieldActionListener, and each plus/minus button gets an
		// AddSubtractValueListener.
		WidgetFactory factory = this.viewContext.createWidgetFactory();
		FormBuilder formBuilder = this.viewContext.createFormBuilder();

		JPanel emptyNorthPanel = new javax.swing.JPanel();
		JPanel centerPanel = new javax.swing.JPanel();
		JPanel centerPanel2 = new javax.swing.JPanel();
		JPanel featureCoordinateJointPanel = new javax.swing.JPanel();
		JPanel featureCoordinatePanel = new javax.swing.JPanel();
		featurePanel = new javax.swing.JPanel();
		geomFeaturesComboBox = new javax.swing.JComboBox();
		positionHeader = new javax.swing.JLabel(textResource.jointPositions());
		// Each field's listener sends a committed value to userEnteredInput with VALUE, so the
		// typed number replaces the current one.
		joint1ValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.JOINT1),
				UnitsValueConverterFactory.getAngleConverter());
		joint2ValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.JOINT2),
				UnitsValueConverterFactory.getAngleConverter());
		joint3ValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.JOINT3),
				UnitsValueConverterFactory.getAngleConverter());
		joint4ValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.JOINT4),
				UnitsValueConverterFactory.getAngleConverter());
		joint5ValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.JOINT5),
				UnitsValueConverterFactory.getAngleConverter());
		joint6ValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.JOINT6),
				UnitsValueConverterFactory.getAngleConverter());
		addToJoint1Button = new javax.swing.JButton();
		addToJoint2Button = new javax.swing.JButton();
		addToJoint3Button = new javax.swing.JButton();
		addToJoint4Button = new javax.swing.JButton();
		addToJoint5Button = new javax.swing.JButton();
		addToJoint6Button = new javax.swing.JButton();
		subtractFromJoint1Button = new javax.swing.JButton();
		subtractFromJoint2Button = new javax.swing.JButton();
		subtractFromJoint3Button = new javax.swing.JButton();
		subtractFromJoint4Button = new javax.swing.JButton();
		subtractFromJoint5Button = new javax.swing.JButton();
		subtractFromJoint6Button = new javax.swing.JButton();
		toolYValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.Y_COORD),
				UnitsValueConverterFactory.getLengthConverter());
		toolXValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.X_COORD),
				UnitsValueConverterFactory.getLengthConverter());
		toolZValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.Z_COORD),
				UnitsValueConverterFactory.getLengthConverter());
		// Rotation fields start with the converter variant created with true.
		// setValueConvertersOnRotationFields swaps converters when the rotation type changes.
		toolRXValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.X_ROT),
				UnitsValueConverterFactory.getAngleConverter(true));
		toolRYValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.Y_ROT),
				UnitsValueConverterFactory.getAngleConverter(true));
		toolRZValueTextField = factory.createNumberField(new TextFieldActionListener(PoseEditorPanel.ValueToEdit.Z_ROT),
				UnitsValueConverterFactory.getAngleConverter(true));
		JButton addToToolXButton = new javax.swing.JButton();
		JButton addToToolYButton = new javax.swing.JButton();
		JButton addToToolZButton = new javax.swing.JButton();
		JButton addToToolRXButton = new javax.swing.JButton();
		JButton addToToolRYButton = new javax.swing.JButton();
		JButton addToToolRZButton = new javax.swing.JButton();
		JButton subtractFromToolXButton = new javax.swing.JButton();
		JButton subtractFromToolYButton = new javax.swing.JButton();
		JButton subtractFromToolZButton = new javax.swing.JButton();
		JButton subtractFromToolRXButton = new javax.swing.JButton();
		JButton subtractFromToolRYButton = new javax.swing.JButton();
		subtractFromToolRZButton = new javax.swing.JButton();
		rotationTypeComboBox = new javax.swing.JComboBox();
		toolErrorMessageLabel = new javax.swing.JLabel();
		JPanel buttonsSouthPanel = new javax.swing.JPanel();
		JPanel safetyWarningPanel = new javax.swing.JPanel();
		safetyWarningMessageLabel = new javax.swing.JLabel();

		setMinimumSize(new java.awt.Dimension(944, 538));
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

		emptyNorthPanel.setMinimumSize(new java.awt.Dimension(800, 10));
		emptyNorthPanel.setOpaque(false);
		emptyNorthPanel.setPreferredSize(new java.awt.Dimension(800, 10));
		emptyNorthPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
		add(emptyNorthPanel);

		centerPanel.setMinimumSize(new java.awt.Dimension(200, 400));
		centerPanel.setPreferredSize(new java.awt.Dimension(222, 77));
		centerPanel.setRequestFocusEnabled(false);
		centerPanel.setLayout(new java.awt.BorderLayout());

		centerPanel2.setLayout(new java.awt.BorderLayout());

		featureCoordinateJointPanel.setLayout(new java.awt.BorderLayout());

		featureCoordinatePanel.setLayout(new java.awt.BorderLayout());

		featurePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Feature"));
		featurePanel.setLayout(new java.awt.BorderLayout());

		// Placeholder model; initGeomFeatures installs the real features on each entry.
		geomFeaturesComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "No feature" }));
		geomFeaturesComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				geomFeaturesComboBoxActionPerformed();
			}
		});

		String x = "<html><font color=\"red\"><b>X</b></font></html>";
		String y = "<html><font color=\"lime\"><b>Y</b></font></html>";
		String z = "<html><font color=\"blue\"><b>Z</b></font></html>";
		String rx = "<html><font color=\"red\"><b>RX</b></font></html>";
		String ry = "<html><font color=\"lime\"><b>RY</b></font></html>";
		String rz = "<html><font color=\"blue\"><b>RZ</b></font></html>";

		// Rows in order: X, Y and Z with plus/minus buttons, the rotation type selector, RX, RY
		// and RZ, the error line, the joint header, then six joint rows. Columns 3 and 4 are
		// grouped.
		toolPositionPanel = formBuilder
			.componentWithLabel(x, toolXValueTextField)
				.component(addToToolXButton)
				.component(subtractFromToolXButton)
			.end()
			.componentWithLabel(y, toolYValueTextField)
				.component(addToToolYButton)
				.component(subtractFromToolYButton)
			.end()
			.componentWithLabel(z, toolZValueTextField)
				.component(addToToolZButton)
				.component(subtractFromToolZButton)
			.end().end()
			.component(rotationTypeComboBox, INDENT, SPAN_4_COLUMNS)
				.end().end()
			.componentWithLabel(rx, toolRXValueTextField)
				.component(addToToolRXButton)
				.component(subtractFromToolRXButton)
			.end()
			.componentWithLabel(ry, toolRYValueTextField)
				.component(addToToolRYButton)
				.component(subtractFromToolRYButton)
			.end()
			.componentWithLabel(rz, toolRZValueTextField)
				.component(addToToolRZButton)
				.component(subtractFromToolRZButton)
			.end()
			.component(toolErrorMessageLabel, SPAN_COLUMNS)
			.end()
			.component(positionHeader, SPAN_COLUMNS)
			.end()
			.label(textResource.joint0Name())
				.component(joint1ValueTextField)
				.component(addToJoint1Button)
				.component(subtractFromJoint1Button)
			.end()
			.label(textResource.joint1Name())
				.component(joint2ValueTextField)
				.component(addToJoint2Button)
				.component(subtractFromJoint2Button)
			.end()
			.label(textResource.joint2Name())
				.component(joint3ValueTextField)
				.component(addToJoint3Button)
				.component(subtractFromJoint3Button)
			.end()
			.label(textResource.joint3Name())
				.component(joint4ValueTextField)
				.component(addToJoint4Button)
				.component(subtractFromJoint4Button)
			.end()
			.label(textResource.joint4Name())
				.component(joint5ValueTextField)
				.component(addToJoint5Button)
				.component(subtractFromJoint5Button)
			.end()
			.label(textResource.joint5Name())
				.component(joint6ValueTextField)
				.component(addToJoint6Button)
				.component(subtractFromJoint6Button)
			.end()
			.groupColumns(3, 4)
			.getPanel();

		// enter replaces this title with the TCP's display name when the request carries a TCP.
		toolPositionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Tool_Position"));

		// Placeholder text to size the fields
		toolXValueTextField.setText("-1800.00");
		toolYValueTextField.setText("-1800.00");
		toolZValueTextField.setText("-1800.00");
		toolRXValueTextField.setText("-80.0000");
		toolRYValueTextField.setText("-00.0000");
		toolRZValueTextField.setText("-80.0000");

		initializeIncrementButton(addToToolXButton, PoseEditorPanel.ValueToEdit.X_COORD, toolXValueTextField);
		initializeIncrementButton(addToToolYButton, PoseEditorPanel.ValueToEdit.Y_COORD, toolYValueTextField);
		initializeIncrementButton(addToToolZButton, PoseEditorPanel.ValueToEdit.Z_COORD, toolZValueTextField);
		initializeIncrementButton(addToToolRXButton, PoseEditorPanel.ValueToEdit.X_ROT, toolRXValueTextField);
		initializeIncrementButton(addToToolRYButton, PoseEditorPanel.ValueToEdit.Y_ROT, toolRYValueTextField);
		initializeIncrementButton(addToToolRZButton, PoseEditorPanel.ValueToEdit.Z_ROT, toolRZValueTextField);
		initializeDecrementButton(subtractFromToolXButton, PoseEditorPanel.ValueToEdit.X_COORD, toolXValueTextField);
		initializeDecrementButton(subtractFromToolYButton, PoseEditorPanel.ValueToEdit.Y_COORD, toolYValueTextField);
		initializeDecrementButton(subtractFromToolZButton, PoseEditorPanel.ValueToEdit.Z_COORD, toolZValueTextField);
		initializeDecrementButton(subtractFromToolRXButton, PoseEditorPanel.ValueToEdit.X_ROT, toolRXValueTextField);
		initializeDecrementButton(subtractFromToolRYButton, PoseEditorPanel.ValueToEdit.Y_ROT, toolRYValueTextField);
		initializeDecrementButton(subtractFromToolRZButton, PoseEditorPanel.ValueToEdit.Z_ROT, toolRZValueTextField);

		// Placeholder strings; initializeRotationTypeComboBox replaces them with representation
		// objects during construction.
		rotationTypeComboBox
				.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Rotation Vector Rad", "Rotation Vector Deg", "RPY Deg", "RPY Rad" }));
		rotationTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rotationTypeComboBoxActionPerformed();
			}
		});

		positionHeader.setFont(viewContext.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD));

		// Placeholder text to size the field
		joint1ValueTextField.setText("-180.00");

		initializeIncrementButton(addToJoint1Button, PoseEditorPanel.ValueToEdit.JOINT1, joint1ValueTextField);
		initializeIncrementButton(addToJoint2Button, PoseEditorPanel.ValueToEdit.JOINT2, joint2ValueTextField);
		initializeIncrementButton(addToJoint3Button, PoseEditorPanel.ValueToEdit.JOINT3, joint3ValueTextField);
		initializeIncrementButton(addToJoint4Button, PoseEditorPanel.ValueToEdit.JOINT4, joint4ValueTextField);
		initializeIncrementButton(addToJoint5Button, PoseEditorPanel.ValueToEdit.JOINT5, joint5ValueTextField);
		initializeIncrementButton(addToJoint6Button, PoseEditorPanel.ValueToEdit.JOINT6, joint6ValueTextField);
		initializeDecrementButton(subtractFromJoint1Button, PoseEditorPanel.ValueToEdit.JOINT1, joint1ValueTextField);
		initializeDecrementButton(subtractFromJoint2Button, PoseEditorPanel.ValueToEdit.JOINT2, joint2ValueTextField);
		initializeDecrementButton(subtractFromJoint3Button, PoseEditorPanel.ValueToEdit.JOINT3, joint3ValueTextField);
		initializeDecrementButton(subtractFromJoint4Button, PoseEditorPanel.ValueToEdit.JOINT4, joint4ValueTextField);
		initializeDecrementButton(subtractFromJoint5Button, PoseEditorPanel.ValueToEdit.JOINT5, joint5ValueTextField);
		initializeDecrementButton(subtractFromJoint6Button, PoseEditorPanel.ValueToEdit.JOINT6, joint6ValueTextField);

		toolErrorMessageLabel.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 13));
		toolErrorMessageLabel.setForeground(Color.red);
		toolErrorMessageLabel.setLabelFor(centerPanel);
		// Placeholder text; translateGUILabels clears it.
		toolErrorMessageLabel.setText("Unreachable_pose");

		buttonsSouthPanel.setMinimumSize(new java.awt.Dimension(800, 39));
		buttonsSouthPanel.setOpaque(false);
		buttonsSouthPanel.setPreferredSize(new java.awt.Dimension(800, 40));
		buttonsSouthPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		safetyWarningPanel.setPreferredSize(new java.awt.Dimension(560, 29));

		safetyWarningMessageLabel.setForeground(new java.awt.Color(255, 146, 0));
		safetyWarningMessageLabel.setText("safety_warning");
		safetyWarningPanel.add(safetyWarningMessageLabel);
		
        //indent feature panel to make visually appealing and complimentary with tool feature panel
        JPanel featureInsetPanel = new JPanel(new BorderLayout());
        featureInsetPanel.setBorder(BorderFactory.createEmptyBorder(0, UIManager.getInt("Form.indentSize"), 5, 0));
        featureInsetPanel.add(geomFeaturesComboBox, BorderLayout.CENTER);
        featurePanel.add(featureInsetPanel, BorderLayout.CENTER);

		featureCoordinatePanel.add(featurePanel, BorderLayout.NORTH);
		featureCoordinatePanel.add(toolPositionPanel, BorderLayout.CENTER);

		featureCoordinateJointPanel.add(featureCoordinatePanel, BorderLayout.CENTER);

		// The feature and tool panels sit to the right of the 3D view; the safety warning line
		// goes in the bottom panel.
		centerPanel2.add(featureCoordinateJointPanel, BorderLayout.EAST);

		centerPanel2.add(robotPanel, BorderLayout.CENTER);

		centerPanel.add(centerPanel2, BorderLayout.CENTER);

		add(centerPanel);

		buttonsSouthPanel.add(safetyWarningPanel);

		add(buttonsSouthPanel);
	}

	private void initializeIncrementButton(JButton button, ValueToEdit value, JTextField field) {
		button.setIcon(ImageResource.gtkAdd());
		initializeChangeValueButton(button, value, InputOperation.ADD, field);
	}

	private void initializeDecrementButton(JButton button, ValueToEdit value, JTextField field) {
		button.setIcon(ImageResource.gtkRemove());
		initializeChangeValueButton(button, value, InputOperation.SUBTRACT, field);
	}

	/**
	 * Fixed 35 by 24 size. A mouse listener is used instead of an action listener so a tap, which
	 * opens the keypad, can be told apart from a hold, which repeats steps.
	 */
	private void initializeChangeValueButton(JButton button, ValueToEdit value, InputOperation operation, JTextField field) {
		button.setPreferredSize(new Dimension(35, 24));
		button.setMaximumSize(new Dimension(35, 24));
		button.setMinimumSize(new Dimension(35, 24));
		button.setRequestFocusEnabled(false);
		button.addMouseListener(new AddSubtractValueListener(value, operation, button, field, this));
		button.setFocusPainted(false);
	}

	/**
	 * Ignored when the panel is hidden, because Escape is bound window-wide. The request is reset
	 * to NONE and lastFoundSolution is forgotten, so the next entry recomputes rotation values
	 * from the pose.
	 */
	@Override
	public void cancelAction() {
		if (!this.isVisible())
			return;

		isOkOrCancelButtonPressed = true;
		resetPoseRequest();
		lastFoundSolution = null;
		exitScreen();
		navigateBack();
	}

	private void resetPoseRequest() {
		if (poseRequest != null)
			poseRequest.setLastEditType(LastEditType.NONE);
	}

	/**
	 * Ignored while enter is filling the combo. The robot view computes the tool pose relative to
	 * the newly selected feature from the old feature and the current pose. The view then switches
	 * features and the fields show the new coordinates.
	 */
	@SuppressWarnings("unchecked")
	private void geomFeaturesComboBoxActionPerformed() {
		if (updating) {
			return;
		}

		try {
			ViewableGeomFeature newSelectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getSelectedItem();

			toolFeaturePose = robotPanel.calculateNewToolFeaturePose(robotPanel.getJoggableGeomFeature(),
					newSelectedJoggableGeomFeature, toolFeaturePose);

			robotPanel.setJoggableGeomFeature(newSelectedJoggableGeomFeature, true, true);

			setToolPositionValueTextFields(toolFeaturePose, false);
		} catch (Exception e) {
			Log.error("Something that was not a JoggableGeomFeature was in the geomFeaturesComboBox", e);
		}
	}

	private Angle.Unit getAngleUnitForRotationType(RotationType rotationType) {
		Angle.Unit unit = Angle.Unit.DEGREES;
		if (rotationType == RotationType.ANGLES_RADIANS || rotationType == RotationType.VECTOR_RADIANS)
			unit = Angle.Unit.RADIANS;
		return unit;
	}

	/**
	 * Applies one edit to the tool pose, then asks the robot view for a joint result. Positions
	 * are converted to metres and written directly into toolFeaturePose. For example, ADD 10 with
	 * millimetres as the display unit adds 0.01 m. Rotations change one component of the
	 * representation's values, which is then turned back into a rotation vector.
	 */
	private void updateToolPositionData(double inputValue, PoseEditorPanel.ValueToEdit value, InputOperation inputOperation) {
		Vector3d rotationComponent = rotationRepresentation.getValues();
		double newValue;
		Angle.Unit unit = getAngleUnitForRotationType(rotationRepresentation.getRotationType());

		switch (value) {
			case X_COORD:
				newValue = inputOperation.getNewValue(toolFeaturePose.getPos().x, Units.convert_to_m(inputValue));
				toolFeaturePose.getPos().x = newValue;
				toolXValueTextField.setValue(Length.from(newValue, M));
				break;
			case Y_COORD:
				newValue = inputOperation.getNewValue(toolFeaturePose.getPos().y, Units.convert_to_m(inputValue));
				toolFeaturePose.getPos().y = newValue;
				toolYValueTextField.setValue(Length.from(newValue, M));
				break;
			case Z_COORD:
				newValue = inputOperation.getNewValue(toolFeaturePose.getPos().z, Units.convert_to_m(inputValue));
				toolFeaturePose.getPos().z = newValue;
				toolZValueTextField.setValue(Length.from(newValue, M));
				break;
			case X_ROT:
				newValue = inputOperation.getNewValue(rotationComponent.x, inputValue);
				toolRXValueTextField.setValue(Angle.from(newValue, unit));
				rotationComponent.x = newValue;
				break;
			case Y_ROT:
				newValue = inputOperation.getNewValue(rotationComponent.y, inputValue);
				toolRYValueTextField.setValue(Angle.from(newValue, unit));
				rotationComponent.y = newValue;
				break;
			case Z_ROT:
				newValue = inputOperation.getNewValue(rotationComponent.z, inputValue);
				toolRZValueTextField.setValue(Angle.from(newValue, unit));
				rotationComponent.z = newValue;
				break;
			default:
				Log.error("Value of gettingCoordinate = " + value + " not supported");
				Thread.dumpStack();
				return;
		}

		// Runs for position edits too, so the pose's rotation always matches the displayed
		// rotation values.
		toolFeaturePose.setRot(rotationRepresentation.getRotationVector(rotationComponent));
		rotationRepresentation.setValues(rotationComponent);

		// Each result starts from the request's current joints, not from the previous result.
		JointPositionVector jpv_start = poseRequest.getCurrentJointPosition();

		MoveRobot2ToolPositionResult target = robotPanel.moveRobot2ToolPosition(jpv_start, toolFeaturePose);
		setValidPose(target.isValid());

		// On success the joint fields and tool fields are refreshed. The stored rotation values
		// are reused, so the typed numbers are not rewritten into an equivalent form.
		if (target.isValid()) {
			setJointsValueTextFields(target.getTarget());
			setToolPositionValueTextFields(toolFeaturePose, true);
			poseRequest.setLastEditType(LastEditType.TOOL_POSE_COORDINATE);
		} else {
			// Without a controller connection, an unreachable pose leaves LastEditType as it was.
			if (!controllerInterface.isConnected()) {
				return;
			}
			poseRequest.setLastEditType(LastEditType.NONE);
		}
	}

	private void setToolErrorMessage(boolean validPose) {
		if (validPose) {
			clearLabel(toolErrorMessageLabel);
		} else {
			toolErrorMessageLabel.setText(unreachableToolPoseErrorMessage);
		}
	}

	/**
	 * Called with true on entry and with each edit's validity. An unreachable pose therefore
	 * disables the joint buttons, joint fields and OK. The tool buttons stay enabled, so the user
	 * can move back to a reachable pose.
	 */
	private void setEnabledJointComponents(boolean enabled) {
		setButtonsEnabled(enabled);
		setJointValueTextFieldsEnabled(enabled);
		setToolErrorMessage(enabled);
	}

	/**
	 * An invalid pose also detaches the shadow robot, removes the safety boundary drawing and
	 * clears the safety warning.
	 */
	private void setValidPose(boolean isValid) {
		setEnabledJointComponents(isValid);
		if (!isValid) {
			robotPanel.setShadowRobotAttached(false);
			robotPanel.clearSafetyBoundaryVisualization();
			clearLabel(safetyWarningMessageLabel);
		}
		displayingValidPose = isValid;
	}

	private void setButtonsEnabled(boolean enabled) {
		addToJoint1Button.setEnabled(enabled);
		addToJoint2Button.setEnabled(enabled);
		addToJoint3Button.setEnabled(enabled);
		addToJoint4Button.setEnabled(enabled);
		addToJoint5Button.setEnabled(enabled);
		addToJoint6Button.setEnabled(enabled);

		subtractFromJoint1Button.setEnabled(enabled);
		subtractFromJoint2Button.setEnabled(enabled);
		subtractFromJoint3Button.setEnabled(enabled);
		subtractFromJoint4Button.setEnabled(enabled);
		subtractFromJoint5Button.setEnabled(enabled);
		subtractFromJoint6Button.setEnabled(enabled);

		robotPanel.enableOk(enabled);
	}

	/**
	 * Copies the shadow robot's joints and changes one of them, taking the input in degrees and
	 * storing radians. For example, ADD 10 on a joint at 1.0 rad gives 1.1745 rad. Typed values
	 * pass snapToLimit false, so a value past the limit restores the fields and opens a dialog.
	 * Held buttons pass true and stop at the combined limit.
	 */
	private void updateJointPositionData(final double inputValueInDegrees, PoseEditorPanel.ValueToEdit value,
			InputOperation inputOperation, boolean snapToLimit) {

		final JointType jointType = value.getJoint();
		// A copy, so the view's own vector is untouched if the new value is rejected.
		JointPositionVector jpv_target = new JointPositionVector(robotPanel.getCurrentJointPostionVector());

		// degrees to radians
		double newValue = inputOperation.getNewValue(jpv_target.getJoint(jointType), inputValueInDegrees * (Math.PI / 180));
		jpv_target.setJoint(jointType.getJointNumber(), newValue);

		// The value is clamped to the combined range, so the range check that follows always
		// passes for held buttons.
		if (snapToLimit) {
			double jointValue = jpv_target.getJoint(jointType.getJointNumber());
			if (jointValue > jointPositionRangeProvider.getMaximumCombinedPosition(jointType)) {
				jointValue = jointPositionRangeProvider.getMaximumCombinedPosition(jointType);
			} else if (jointValue < jointPositionRangeProvider.getMinimumCombinedPosition(jointType)) {
				jointValue = jointPositionRangeProvider.getMinimumCombinedPosition(jointType);
			}

			jpv_target.setJoint(jointType.getJointNumber(), jointValue);
		}

		if (jointPositionRangeProvider.isJointInsideRange(jointType, jpv_target.getJoint(jointType))) {

			// If the view rejects the vector, nothing on screen changes.
			if (robotPanel.updateRobot2JointPosition(jpv_target)) {

				toolFeaturePose = robotPanel.getCurrentToolFeaturePose();
				// Only the edited joint's field is rewritten.
				jointValueTextFields[jointType.getJointNumber()].setValue(
						Angle.from(jpv_target.getJoint(jointType), RADIANS));
				setToolPositionValueTextFields(toolFeaturePose, false);
				clearLabel(toolErrorMessageLabel);
				setValidPose(true);
				poseRequest.setLastEditType(LastEditType.JOINT_POSITION);
			}
		} else {
			// Restores every field from the unchanged shadow robot before reporting the
			// out-of-range error.
			setJointsValueTextFields(robotPanel.getCurrentJointPostionVector());
			String unitStr = Units.getText().unitDegrees();
			// Limits are shown rounded to whole degrees; for example, 6.2832 rad becomes 360.
			long jointMaxLimitInDegrees = Math.round(Math.toDegrees(jointPositionRangeProvider.getMaximumCombinedPosition(jointType)));
			long jointMinLimitInDegrees = Math.round(Math.toDegrees(jointPositionRangeProvider.getMinimumCombinedPosition(jointType)));

			errorDialogCreator.showErrorDialog(new ErrorMessage(textResource.valueIsNotValid(), textResource.valueOutOfRange(
					jointMinLimitInDegrees, unitStr, jointMaxLimitInDegrees)), new OkDialogListener());
		}
	}

	private void setJointValueTextFieldsEnabled(boolean enabled) {
		joint1ValueTextField.setEnabled(enabled);
		joint2ValueTextField.setEnabled(enabled);
		joint3ValueTextField.setEnabled(enabled);
		joint4ValueTextField.setEnabled(enabled);
		joint5ValueTextField.setEnabled(enabled);
		joint6ValueTextField.setEnabled(enabled);
	}

	/**
	 * Ignored while hidden. The feature is always stored in the request. Joints and tool pose are
	 * stored only when the last edit was valid, as clones so later view changes do not alter the
	 * request. The joints are also kept in lastFoundSolution for the next enter.
	 */
	@Override
	public void okAction() {
		if (!this.isVisible())
			return;
		isOkOrCancelButtonPressed = true;
		if (poseRequest != null) {
			poseRequest.setJoggableGeomFeature(robotPanel.getJoggableGeomFeature());
			if (displayingValidPose) {
				poseRequest.setTargetJointPostion(robotPanel.getCurrentJointPostionVector().clone());
				poseRequest.setToolPose(new Pose6d(robotPanel.getCurrentToolBasePose()));
				lastFoundSolution = robotPanel.getCurrentJointPostionVector().clone();
			}
		}
		// The listener is notified once and then dropped, so a later exit has no listener left to
		// clear.
		if (poseListener != null) {
			poseListener.handleNewPose(poseRequest);
			poseListener = null;
		}
		exitScreen();
		navigateBack();
	}

	/**
	 * Converts the current rotation, through the old representation's rotation matrix, into the
	 * newly selected format and makes it current. The step bounds and field converters are then
	 * rescaled and the fields redisplayed. The old type must be read before rotationRepresentation
	 * is replaced.
	 */
	private void rotationTypeComboBoxActionPerformed() {
		try {
			RotationRepresentation newSelectedRotationRepresentation = (RotationRepresentation) rotationTypeComboBox.getSelectedItem();
			RotationType oldRotType = rotationRepresentation.getRotationType();
			Vector3d rotation = newSelectedRotationRepresentation.computeRotation(rotationRepresentation.getRotationMatrix());

			newSelectedRotationRepresentation.setValues(rotation);
			rotationRepresentation = newSelectedRotationRepresentation;
			setRotationIncreaseDecrease(oldRotType, rotationRepresentation.getRotationType());
			setValueConvertersOnRotationFields(rotationRepresentation.getRotationType());
			setToolRotationValueTextFields(rotation);
		} catch (Exception e) {
			Log.error("Something that was not a RotationRepresentation was in the rotationTypeComboBox: ", e);
		}
	}

	/**
	 * Degree types use the plain angle converter. Radian types use the variant created with true,
	 * the same one used when the fields were built.
	 */
	private void setValueConvertersOnRotationFields(RotationType rotationType) {
		if (rotationType == RotationType.ANGLES_DEGREES || rotationType == RotationType.VECTOR_DEGREES) {
			toolRXValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
			toolRYValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
			toolRZValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
		} else {
			toolRXValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
			toolRYValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
			toolRZValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
		}
	}

	/**
	 * Used for a value typed into the field itself.
	 */
	private void userEnteredInput(JTextField textField, ValueToEdit coordinate, InputOperation operation) {
		userEnteredInput(textField, coordinate, operation, null);
	}

	/**
	 * Parses the keypad field when one is given, otherwise the edited field. Joints go to
	 * updateJointPositionData without clamping; other values go to updateToolPositionData. A parse
	 * failure shows a not-a-number message. Any other exception is logged and its message is shown
	 * in an error dialog.
	 */
	private void userEnteredInput(JTextField textField, ValueToEdit coordinate, InputOperation operation,
			JTextField inputValueTextField) {
		try {
			final double inputValue = PrimitiveUtils.parseDouble(inputValueTextField == null ? textField.getText() : inputValueTextField
					.getText());
			if (coordinate.isJoint())
				updateJointPositionData(inputValue, coordinate, operation, false);
			else
				updateToolPositionData(inputValue, coordinate, operation);
		} catch (NumberFormatException ex1) {
			messageDialogCreator.showMessageDialog(new DialogMessage(textResource.Message(), textResource.notANumber()),
					MessageDialogType.MESSAGE, new OkDialogListener());
		} catch (Exception ex2) {
			Log.error("Invalid number entered ", ex2);
			errorDialogCreator.showErrorDialog(new ErrorMessage(textResource.Error(), ex2.getMessage()), new OkDialogListener());
		}
	}

	/**
	 * Supplies the message text for joint fields, holding the limits in whole degrees. The
	 * strategy set through setStrategy receives the raw limits.
	 */
	private class WrappedJoingValidatorStrategy extends ValidationWrapperStrategy {

		private final double minJointLimit;
		private final double maxJointLimit;

		public WrappedJoingValidatorStrategy(double minJointLimit, double maxJointLimit) {
			this.minJointLimit = Math.round(Math.toDegrees(minJointLimit));
			this.maxJointLimit = Math.round(Math.toDegrees(maxJointLimit));
		}

		@Override
		public String getErrorMessage(String uncheckedString) {
			// A comma decimal separator is accepted by turning it into a dot first.
			uncheckedString = uncheckedString.replace(',', '.');
			// Empty text and partial input such as a lone minus sign give no message, so a
			// negative number is not flagged while it is still being typed.
			if (StringUtils.isNullOrOnlyWhitespace(uncheckedString)
					|| StringUtils.equalsAny(uncheckedString, new String[] { ".", "-", "-." }))
				return "";
			try {
				PrimitiveUtils.parseDouble(uncheckedString);
			} catch (NumberFormatException nfex) {
				return SwingLanguagePack.getTextResource().notANumber();
			}
			// Any text that parses reaches this line and gets the range message; for example,
			// limits of ±6.2832 rad read as -360 to 360 degrees.
			return SwingLanguagePack.getTextResource().valueOutOfRange(minJointLimit, Units.getText().unitDegrees(), maxJointLimit);
		}
	}

	/**
	 * A tap opens a keypad for an amount. A hold past the 150 threshold given to LongPressListener
	 * applies one step on each robot state update. While held, this listener replaces the panel's
	 * registration, so it also performs the panel's camera feature refresh.
	 */
	private class AddSubtractValueListener extends LongPressListener implements RobotStateListener {
		private ValueToEdit value;
		private InputOperation operation;
		private JButton button;
		private JTextField field;
		private G5PoseEditorPanel panel;

		AddSubtractValueListener(ValueToEdit value, InputOperation operation, JButton button, JTextField field, G5PoseEditorPanel panel) {
			super(150);
			this.value = value;
			this.operation = operation;
			this.button = button;
			this.field = field;
			this.panel = panel;
		}

		@Override
		public void onShortPress() {
			// The keypad opens only if the controller requirement check passes.
			if (panel.controllerRequirement.checkAndNotify()) {
				jumpToOnScreenKeyPad();
			}
		}

		@Override
		public void onLongPress() {
			// Registrations are swapped, so the panel stops receiving updates and this listener
			// receives them; each update then applies one step.
			EventNotificationService.unregister(panel);
			EventNotificationService.register(this, RobotStateListener.class, this);
		}

		/**
		 * Called once per robot state update while the button is held.
		 */
		public void updateRobotState(RobotState robotState) {
			if (panel.controllerRequirement.checkAndNotify()) {
				panel.performUpdateOfTextField = !panel.performUpdateOfTextField;
				if (panel.performUpdateOfTextField && panel.robotPanel.getJoggableGeomFeature() instanceof MoveCameraView) {
					panel.handleNewToolFeaturePose(panel.robotPanel.updateToolFeaturePose());
				}
			}
			// If any dialog is on screen, a release is simulated. This stops stepping, restores
			// the panel's registration and resets the step sizes.
			if (dialogOnScreen.isShowingADialog()) {
				mouseReleased(null);
				return;
			}
			if (value.isJoint())
				panel.handleJointIncreaseDecrease(value, operation);
			if (value.isCoordinate())
				panel.handlePositionIncreaseDecrease(value, operation);
			if (value.isRotation())
				panel.handleRotationIncreaseDecrease(value, operation);

			panel.updateSafetyWarningMessage();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);

			// The panel gets its updates back. All step sizes and the counter return to their
			// minimums, so the next hold starts slowly again.
			EventNotificationService.register(panel, RobotStateListener.class, panel);
			EventNotificationService.unregister(this);
			button.setSelected(false);

			jointIncreaseDecrease = minJointIncreaseDecrease;
			positionIncreaseDecrease = minPositionIncreaseDecrease;
			rotationIncreaseDecrease = minRotationIncreaseDecrease;
			countBetweenAcceleration = 0;
		}

		/**
		 * Opens a keypad on a scratch field that starts at 0. On apply, the entered amount is
		 * combined with the current value using this button's operation, rather than replacing it.
		 * The validator is bound only while the keypad is open and is removed when it closes.
		 */
		private void jumpToOnScreenKeyPad() {
			final JTextField textField = new JTextField("0");
			textField.selectAll();

			final BindingRegistration registration = NumberFieldUtils.bindValidator(textField, getValidationStrategy(),
					ValidationStrategy.ALWAYS_VALID);
			NumberPicker numberPicker = new NumberPicker(textField, true);
			// Every field passed in from initComponents is a NumberField, so this cast holds for
			// all buttons built there.
			numberPicker.setMode(((NumberField) field).getMode());
			numberPicker.addCloseListener(new CloseListener() {
				public void onClose() {
					registration.removeRegistration();
				}
			});

			numberPicker.addCompletedListener(new CompletedListener.Template() {
				public void requestApply() {
					userEnteredInput(field, value, operation, textField);
					updateSafetyWarningMessage();
				}
			});

			numberPicker.showKeypad(field);
		}

		/**
		 * Coordinates and rotations only need a number. Joints get a validator built from the
		 * combined limits, the current field value and this button's operation. Field text that
		 * does not parse counts as 0.0.
		 */
		private ValidationStrategy getValidationStrategy() {
			ValidationStrategy validationStrategy = ValidationStrategy.ALWAYS_VALID;
			if (value.isCoordinate() || value.isRotation())
				validationStrategy = ValidationFactory.getNumberValidator();
			if (value.isJoint()) {
				JointType jointType = value.getJoint();
				double min = jointPositionRangeProvider.getMinimumCombinedPosition(jointType);
				double max = jointPositionRangeProvider.getMaximumCombinedPosition(jointType);
				validationStrategy = ValidationFactory.getJointValueValidator(min, max, PrimitiveUtils.parseDouble(
						field.getText(), 0.0), operation);
			}
			return validationStrategy;
		}
	}

	/**
	 * Handles a committed field. The typed number replaces the current value, then the safety
	 * warning is refreshed.
	 */
	private class TextFieldActionListener implements ActionListener {
		/**
		 * This is either a Coordinate or a JointNumber.
		 */
		private ValueToEdit valueToEdit;

		public TextFieldActionListener(ValueToEdit valueToEdit) {
			this.valueToEdit = valueToEdit;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JTextField source = (JTextField) e.getSource();
			userEnteredInput(source, valueToEdit, InputOperation.VALUE);
			updateSafetyWarningMessage();
		}
	}
}
