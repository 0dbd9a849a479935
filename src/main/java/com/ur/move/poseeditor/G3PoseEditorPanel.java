/*
 * Provides a singleton screen for editing a robot pose, either as a tool position and rotation
 * relative to a chosen feature or as individual joint angles, and drives a 3D robot view panel
 * that solves and displays the result. enter takes a PoseRequest, chooses the feature, TCP and
 * start joints, fills every field and registers for robot state events. Typed values, keypad
 * increments and long-press repeats all end in updateToolPositionData or updateJointPositionData,
 * which move the robot view and refresh both field groups. OK writes the shown joints and tool
 * pose back into the request and notifies the pose listener; Cancel marks the request unedited;
 * both then leave through exitScreen and navigateBack.
 */
package com.ur.move.poseeditor;

import com.ur.lang.PrimitiveUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.move.ControllerSocketSender;
import com.ur.move.JointPositionMessageProvider;
import com.ur.move.PositionReference;
import com.ur.move.internal.ControllerRequirement;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.move.viewfacade.MoveCameraView;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.internaltcp.rotation.RotationRepresentation;
import com.ur.polyscope.internaltcp.rotation.RotationRepresentationFactory;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.tcp.TCP;
import com.ur.polyscope.valueobjects.Angle;
import com.ur.polyscope.valueobjects.Length;
import com.ur.polyscope.valueobjects.converters.UnitsValueConverterFactory;
import com.ur.polyscope.viewfacade.lang.IHideousJTextTranslator;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.BindingRegistration;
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
import com.ur.swing.help.HelpComponentWrapper;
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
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
import javax.swing.border.TitledBorder;
import javax.vecmath.Vector3d;

@Singleton
public class G3PoseEditorPanel extends PoseEditorPanel implements RobotStateListener
{
  /**
   * Component name given to the Cancel button in initComponents, so other code can find the button
   * by name.
   */
  public static final String CANCEL_BUTTON = "poseEditorPanel.cancelButton";
  /**
   * Component name given to the OK button in initComponents.
   */
  public static final String OK_BUTTON = "poseEditorPanel.okButton";
  
  /**
   * Number of held-button ticks allowed at one step size before the step doubles; the counter must
   * exceed this value, so the fourth tick at a given size is the one that doubles it.
   */
  private static int    maxCountBetweenAccelerations = 3;
  /**
   * Factor applied to the current step each time it accelerates; with 2, each step after the first
   * is twice the one before it.
   */
  private static int    acceleration                 = 2;
  /**
   * Tick counter shared by the joint, position and rotation repeats. Only one button repeats at a
   * time, and mouseReleased sets the counter back to 0.
   */
  private static int    countBetweenAcceleration     = 0;
  /**
   * Current repeat step for joints. It starts at the superclass minimum, doubles while a button is
   * held, and is set back to that minimum on release.
   */
  private static double jointIncreaseDecrease        = minJointIncreaseDecrease;  // Joints: 0.005 radians(In degrees 0.286478898)
  /**
   * Current repeat step for X, Y and Z. It accelerates like the joint step, up to
   * maxPositionIncreaseDecrease.
   */
  private static double positionIncreaseDecrease     = minPositionIncreaseDecrease;   // Coordinates: 0.01 M
  /**
   * Kept in the unit of the current rotation type: setRotationIncreaseDecrease rescales it
   * whenever the rotation combo box changes between radian and degree types.
   */
  private static double minRotationIncreaseDecrease       = 0.0008726646259971648;          // Rotation: 0.00087266 (In degrees 0.05)
  /**
   * Upper bound for the rotation step. It is π/72 while a radian type is selected and becomes 2.5
   * when rescaled to degrees, since π/72 × 180/π = 2.5.
   */
  private static double maxRotationIncreaseDecrease       = Math.PI / 72;
  /**
   * Current rotation step. It starts at the minimum and doubles toward the maximum while a
   * rotation button is held.
   */
  private static double rotationIncreaseDecrease = minRotationIncreaseDecrease;

  private final ViewContext                            viewContext;
  /**
   * Joint fields in joint order, filled by addJComponentsToArrays so that index i holds joint i+1;
   * setJointsValueTextFields and updateValidators index into it.
   */
  private final NumberField[] jointValueTextFields       = new NumberField[6];
  /**
   * Tool fields in the order X, Y, Z, RX, RY, RZ, filled by addJComponentsToArrays.
   */
  private final JTextField[]                       coordinateValueTextFields = new JTextField[6];
  /**
   * Validator bindings currently attached to the twelve value fields. updateValidators removes
   * every one before binding new ones, so that each field carries only one binding.
   */
  private final ArrayList<BindingRegistration>     validators                = new ArrayList<>();
  /**
   * The 3D view that holds the displayed joint vector and tool pose and that computes moves to a
   * joint vector or a tool pose; most edits here go through it.
   */
  private final G3RobotView3DPanel                     robotPanel;
  private final TextResource                           textResource;
  private final IHideousJTextTranslator                jTextTranslator;
  private final HelpIdAssigner                         helpIdAssigner;
  private final ProgramUiControl                       programUiControl;
  private final ErrorDialogCreator                     errorDialogCreator;
  private final MessageDialogCreator                   messageDialogCreator;
  private final DialogOnScreen                         dialogOnScreen;

  /**
   * Localised text shown in toolErrorMessageLabel when a tool pose cannot be reached;
   * translateGUILabels loads it from the text resources.
   */
  private String  unreachableToolPoseErrorMessage;
  /**
   * True while enter is running. geomFeaturesComboBoxActionPerformed returns at once while it is
   * set, so rebuilding the feature combo box does not re-express the tool pose.
   */
  private boolean updating;

  /**
   * Joint vector confirmed by the last OK. On the next enter, a target equal to it keeps the
   * stored rotation values instead of recomputing them; Cancel clears it.
   */
  private JointPositionVector                          lastFoundSolution         = null;
  /**
   * Clone of a robot state taken in enter. Its tool transform is applied to the tool view feature,
   * and its joint position is compared within 0.005 to choose the start joints.
   */
  private RobotState                                   lastRobotState            = null;
  /**
   * Whether the last tool edit gave a reachable pose. OK copies joints and tool pose into the
   * request only while this is true.
   */
  private boolean displayingValidPose = true;
  /**
   * Set by the OK and Cancel handlers so that exit knows the screen was left through a button and
   * does not reset the request's edit type.
   */
  private boolean                                      isOkOrCancelButtonPressed = false;
  /**
   * False until robotPanel.initializeRobotGraphics succeeds. updateRobotState retries that call on
   * each robot state event while it is false.
   */
  private boolean                                      isInitialized             = false;

  /**
   * Rotation type in use, holding the rotation values last shown in RX, RY and RZ. It starts as
   * the first item of RotationRepresentationFactory.createAll, because DefaultComboBoxModel
   * selects the first element added to an empty model.
   */
  private RotationRepresentation                       rotationRepresentation    = null;
  /**
   * Tool pose relative to the selected feature. Tool edits change its position in place and
   * replace its rotation; joint edits and feature changes replace it from the robot view.
   */
  private Pose6d toolFeaturePose              = null;
  /**
   * Request being edited, set in enter and cleared by exitScreen. The edit handlers read its
   * current joints and write its last edit type, so they need a request to be present.
   */
  private PoseRequest                                  poseRequest               = null;
  /**
   * Toggled on every robot state event, so the camera-view tool pose is refreshed on every second
   * event only; for events 1, 2 and 3 it becomes true, false, true, so events 1 and 3 update.
   */
  private boolean                                      performUpdateOfTextField  = false;
  
  private ControllerInterface controllerInterface;

  /**
   * Stores the services, builds the 3D view and all widgets, and then prepares them. The order
   * matters: initComponents must create the widgets before the rotation combo box, labels,
   * shortcuts, field arrays, names and help IDs are set up. The robot view starts inactive until
   * enter activates it.
   */
  @Inject
  G3PoseEditorPanel(ViewContext viewContext, ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator,
      Set<JointPositionMessageProvider> messageProvider, JointPositionRangeProvider jointPositionRangeProvider,
      JointConfigurationSettings jointConfigurationSettings, FeaturesLookup featureLookup,
      ControllerRequirement controllerRequirement, RobotCanvas3DFactory robotCanvas3DFactory, HelpIdAssigner helpIdAssigner, 
      ProgramUiControl programUiControl, ErrorDialogCreator errorDialogCreator, MessageDialogCreator messageDialogCreator,
      DialogOnScreen dialogOnScreen, IHideousJTextTranslator jTextTranslator, ControllerInterface controllerInterface)
  {
    // The superclass keeps the message provider, range provider, feature lookup and controller
    // requirement that this class later reads as messageProvider, jointPositionRangeProvider,
    // featureLookup and controllerRequirement.
    super(messageProvider, jointPositionRangeProvider, jointConfigurationSettings, featureLookup, controllerRequirement);

    this.viewContext = viewContext;
    this.helpIdAssigner = helpIdAssigner;
    this.programUiControl = programUiControl;
    this.errorDialogCreator = errorDialogCreator;
    this.messageDialogCreator = messageDialogCreator;
    this.dialogOnScreen = dialogOnScreen;
    this.jTextTranslator = jTextTranslator;

    textResource = viewContext.getTextResource(TextResource.class);
    this.controllerInterface = controllerInterface;

    // Built before initComponents, because the layout places robotPanel in the centre of
    // centerPanel2.
    robotPanel = new G3RobotView3DPanel(elementsVisualizerAggregator, robotCanvas3DFactory, viewContext, controllerInterface);

    initComponents();
    initializeRotationTypeComboBox();

    translateGUILabels();
    setupKeyboardShortcuts();
    addJComponentsToArrays();
    robotPanel.setActive(false);
    setComponentNames();
    initHelpIds();
  }

  /**
   * Gives each value field and combo box a fixed component name, so that other code can look the
   * component up by name.
   */
  private void setComponentNames()
  {
    joint1ValueTextField.setName("joint1InputField.PoseEditorPanel");
    joint2ValueTextField.setName("joint2InputField.PoseEditorPanel");
    joint3ValueTextField.setName("joint3InputField.PoseEditorPanel");
    joint4ValueTextField.setName("joint4InputField.PoseEditorPanel");
    joint5ValueTextField.setName("joint5InputField.PoseEditorPanel");
    joint6ValueTextField.setName("joint6InputField.PoseEditorPanel");
    toolXValueTextField.setName("toolXInputField.PoseEditorPanel");
    toolYValueTextField.setName("toolYInputField.PoseEditorPanel");
    toolZValueTextField.setName("toolZInputField.PoseEditorPanel");
    toolRXValueTextField.setName("toolRXInputField.PoseEditorPanel");
    toolRYValueTextField.setName("toolRYInputField.PoseEditorPanel");
    toolRZValueTextField.setName("toolRZInputField.PoseEditorPanel");
    geomFeaturesComboBox.setName("featuresComboBox.PoseEditorPanel");
    rotationTypeComboBox.setName("rotationTypeComboBox.PoseEditorPanel");
  }

  /**
   * Collects the individual fields into the two arrays used by index-based loops, and formats
   * every field the same way.
   */
  private void addJComponentsToArrays()
  {
    jointValueTextFields[0] = joint1ValueTextField;
    jointValueTextFields[1] = joint2ValueTextField;
    jointValueTextFields[2] = joint3ValueTextField;
    jointValueTextFields[3] = joint4ValueTextField;
    jointValueTextFields[4] = joint5ValueTextField;
    jointValueTextFields[5] = joint6ValueTextField;
    // Applies the shared formatting to all six joint fields at once.
    setTextFieldProperties(jointValueTextFields);

    coordinateValueTextFields[0] = toolXValueTextField;
    coordinateValueTextFields[1] = toolYValueTextField;
    coordinateValueTextFields[2] = toolZValueTextField;
    coordinateValueTextFields[3] = toolRXValueTextField;
    coordinateValueTextFields[4] = toolRYValueTextField;
    coordinateValueTextFields[5] = toolRZValueTextField;
    setTextFieldProperties(coordinateValueTextFields);
  }

  /**
   * Gives each field six columns, right alignment, and no keyboard focus, so that focus does not
   * move to the fields from the keyboard.
   */
  private void setTextFieldProperties(JTextField[] textFields)
  {
    for (JTextField each : textFields)
    {
      each.setColumns(6);
      each.setFocusable(false);
      each.setRequestFocusEnabled(false);
      each.setHorizontalAlignment(SwingConstants.RIGHT);
    }
  }

  /**
   * Links the feature combo box, tool and joint sections, OK, Cancel and the 3D view to their help
   * topics. The two wrappers pair a panel or header with a button under one topic.
   */
  private void initHelpIds()
  {
    helpIdAssigner.assignHelpId(geomFeaturesComboBox, "gui:poseeditor_feature_tool_position");
    helpIdAssigner.assignHelpId(new HelpComponentWrapper(toolPositionPanel, subtractFromToolRZButton), "gui:poseeditor_feature_tool_position");
    helpIdAssigner.assignHelpId(new HelpComponentWrapper(positionHeader, subtractFromJoint6Button), "gui:poseeditor_joint_positions");
    helpIdAssigner.assignHelpId(okButton, "gui:poseeditor_ok");
    helpIdAssigner.assignHelpId(cancelButton, "gui:poseeditor_cancel");
    helpIdAssigner.assignHelpId(robotPanel, "gui:poseeditor_3drobot");
  }

  /**
   * Gets the safety warning for the joints and tool base pose now shown in the robot view, and
   * updates the label only when the text differs, so an unchanged warning is not set again.
   */
  private void updateSafetyWarningMessage()
  {
    String safetyWarningMessage = messageProvider.getWarningMessage(robotPanel.getCurrentJointPostionVector(), robotPanel.getCurrentToolBasePose());

    if (!safetyWarningMessageLabel.getText().equals(safetyWarningMessage))
    {
      safetyWarningMessageLabel.setText(safetyWarningMessage);
    }
  }

  /**
   * Rescales the rotation step limits when the rotation type changes and resets the current step
   * to the minimum. Radians to degrees runs only the second branch, so min 0.0008726646 becomes
   * 0.05 and max π/72 becomes 2.5. Degrees to radians runs only the first branch. Degrees to
   * degrees runs both branches, with no net change. Radians to radians changes nothing and does
   * not reset the step.
   */
  private void setRotationIncreaseDecrease(RotationRepresentation.RotationType oldRotRep, RotationRepresentation.RotationType newRotRep)
  {
    if (oldRotRep == RotationRepresentation.RotationType.ANGLES_DEGREES || oldRotRep == RotationRepresentation.RotationType.VECTOR_DEGREES)
    {
      // change from degrees to radians
      minRotationIncreaseDecrease *= (Math.PI / 180);      // 0.0008726646259971648;
      maxRotationIncreaseDecrease *= (Math.PI / 180.0);    // 0.04363323129985824;
      rotationIncreaseDecrease = minRotationIncreaseDecrease;
    }

    if (newRotRep == RotationRepresentation.RotationType.ANGLES_DEGREES || newRotRep == RotationRepresentation.RotationType.VECTOR_DEGREES)
    {
      // Change from radians to degrees
      minRotationIncreaseDecrease *= (180 / Math.PI);
      maxRotationIncreaseDecrease *= (180 / Math.PI);
      rotationIncreaseDecrease = minRotationIncreaseDecrease;
    }
  }

  /**
   * Shows a tool pose sent by the robot view for a camera-view feature. An equal pose is ignored,
   * so repeated events do not rewrite the fields. The rotation values are recomputed from the new
   * pose, and the fields are then filled from the panel's current tool feature pose.
   */
  public void handleNewToolFeaturePose(Pose6d newToolPose)
  {
    if (newToolPose.equals(toolFeaturePose))
    {
      return;
    }

    toolFeaturePose = newToolPose;
    rotationRepresentation.setValues(rotationRepresentation.computeRotation(toolFeaturePose.getRot()));
    setToolPositionValueTextFields(robotPanel.getCurrentToolFeaturePose(), false);
  }

  /**
   * Rebuilds the feature combo box from the joggable features and takes the tool view feature
   * offline until exitScreen brings it back online. A null request selects the first item.
   * Otherwise the feature is looked up again by name in the current container, and the first item
   * is used when that name is no longer present or the feature is not joggable. With an empty
   * model, getItemAt(0) gives null.
   */
  private ViewableGeomFeature initGeomFeatures(ViewableGeomFeature selectedJoggableGeomFeature)
  {
    DefaultComboBoxModel model = new DefaultComboBoxModel(featureLookup.getFeatureContainer().getJoggableGeomNodes());

    geomFeaturesComboBox.setModel(model);
    featureLookup.getFeatureContainer().getToolViewFeature().setOnline(false);
    if (selectedJoggableGeomFeature == null)
    {
      selectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0);
    }
    else
    {
      selectedJoggableGeomFeature = updateReferenceToGeomFeature(selectedJoggableGeomFeature.getName());
      if (isGeomFeatureSetToNotJoggable(selectedJoggableGeomFeature))
      {
        selectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0);
      }
    }

    geomFeaturesComboBox.setSelectedItem(selectedJoggableGeomFeature);
    return selectedJoggableGeomFeature;
  }

  /**
   * Finds a feature by name in the current container, so that a feature object from an earlier
   * request is replaced by the container's present instance.
   */
  private ViewableGeomFeature updateReferenceToGeomFeature(String geomFeatureName)
  {
    return (ViewableGeomFeature) featureLookup.getFeatureContainer().getFeatureByName(geomFeatureName);
  }

  /**
   * Treats a missing feature the same as one whose jogging is disabled.
   */
  private boolean isGeomFeatureSetToNotJoggable(ViewableGeomFeature geomFeature)
  {
    return (null == geomFeature) || (!geomFeature.isJoggableEnabled());
  }

  /**
   * Binds Escape, anywhere in the focused window, to a click on Cancel, so it runs the same path
   * as pressing the button.
   */
  private void setupKeyboardShortcuts()
  {
    ActionMap actionMap = this.getActionMap();
    InputMap inputMap = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");
    actionMap.put("Escape", new AbstractAction()
    {
      @Override
      public void actionPerformed(ActionEvent arg0)
      {
        cancelButton.doClick();
      }
    });
  }

  /**
   * One repeat tick for X, Y or Z while a button is held. Below the maximum, the counter rises and
   * the step doubles on each tick where the counter passes maxCountBetweenAccelerations. At or
   * above the maximum, the step is pinned to the maximum. The clamp takes effect on the tick after
   * a doubling passes the maximum.
   */
  private void handlePositionIncreaseDecrease(ValueToEdit value, InputOperation operation)
  {
    if (positionIncreaseDecrease < maxPositionIncreaseDecrease)
    {
      countBetweenAcceleration++;
      if (countBetweenAcceleration > maxCountBetweenAccelerations)
      {
        positionIncreaseDecrease = positionIncreaseDecrease * acceleration;
        countBetweenAcceleration = 0;
      }
    }
    else
    {
      positionIncreaseDecrease = maxPositionIncreaseDecrease;
    }
    updateToolPositionData(positionIncreaseDecrease, value, operation);
  }

  /**
   * One repeat tick for a rotation component. From the radian minimum 0.000873, doubling gives
   * 0.001745, 0.00349, 0.00698, 0.01396, 0.02793 and then 0.05585; 0.05585 is not below π/72 ≈
   * 0.04363, so the following tick pins the step to π/72.
   */
  private void handleRotationIncreaseDecrease(ValueToEdit value, InputOperation operation)
  {
    if (rotationIncreaseDecrease < maxRotationIncreaseDecrease)
    {
      countBetweenAcceleration++;
      if (countBetweenAcceleration > maxCountBetweenAccelerations)
      {
        rotationIncreaseDecrease = rotationIncreaseDecrease * acceleration;
        countBetweenAcceleration = 0;
      }
    }
    else
    {
      rotationIncreaseDecrease = maxRotationIncreaseDecrease;
    }
    updateToolPositionData(rotationIncreaseDecrease, value, operation);
  }

  /**
   * One repeat tick for a joint. It accelerates in the same way as the other two handlers and
   * calls updateJointPositionData with snapToLimit true, so a held button stops at the joint limit
   * instead of raising the range error dialog.
   */
  private void handleJointIncreaseDecrease(ValueToEdit value, InputOperation inputOperation)
  {
    if (jointIncreaseDecrease < maxJointIncreaseDecrease)
    {
      countBetweenAcceleration++;
      if (countBetweenAcceleration > maxCountBetweenAccelerations)
      {
        jointIncreaseDecrease = jointIncreaseDecrease * acceleration;
        countBetweenAcceleration = 0;
      }
    }
    else
    {
      jointIncreaseDecrease = maxJointIncreaseDecrease;
    }
    updateJointPositionData(jointIncreaseDecrease, value, inputOperation, true);
  }

  /**
   * Builds a request from the reference's actual joint positions and its TCP, and marks it as a
   * pose edit.
   */
  @Override
  protected PoseRequest createPoseRequest(PositionReference positionReference)
  {
    PoseRequest request = createPoseRequest(positionReference.getActualJointPositionVector());
    request.setTcp(getTCPFromPositionReference(positionReference));
    request.setLastEditType(PoseRequest.LastEditType.POSE_EDIT);

    return request;
  }

  /**
   * Prepares the screen each time it is shown. For a PoseRequest, it stops the running program,
   * picks the feature and TCP, chooses the start joints, shows the target or start joints, and
   * fills the tool fields. Any other non-null argument is only logged. Validators are rebuilt and
   * robot state events registered whatever the argument. The updating flag is cleared in finally
   * even if a step throws.
   */
  @Override
  public void enter(Object o)
  {
    super.enter(o);
    updating = true;
    try
    {
      isOkOrCancelButtonPressed = false;
      robotPanel.setActive(true);
      // OK becomes the root pane's default button, so Enter in the window triggers it.
      getRootPane().setDefaultButton(okButton);
      if (o instanceof PoseRequest)
      {
        isInitialized = false;
        poseRequest = (PoseRequest) o;
        // The program is stopped before the robot view is reset and moved for editing.
        programUiControl.stopProgram();

        ViewableGeomFeature joggableFeaturePoseRequest = poseRequest.getJoggableGeomFeature();
        // A feature stored in the request takes priority; otherwise the feature the robot view
        // already follows is kept.
        ViewableGeomFeature selectedJoggableGeomFeature = (joggableFeaturePoseRequest != null) ? joggableFeaturePoseRequest : robotPanel.getJoggableGeomFeature();

        selectedJoggableGeomFeature = initGeomFeatures(selectedJoggableGeomFeature);

        TCP tcp = poseRequest.getTcp();
        if (null != tcp)
        {
          ((TitledBorder) toolPositionPanel.getBorder()).setTitle(tcp.getDisplayName());
          // The TCP offset is sent to the controller and the robot graphics are rebuilt, so that
          // the tool poses computed below use this TCP.
          ControllerSocketSender.sendSetTCPTransform(tcp.getOffsetPose());

          robotPanel.clearVisualization();
          robotPanel.initializeRobotGraphics(poseRequest.getCurrentJointPosition());
        }

        JointPositionVector initialJointPosition = poseRequest.getCurrentJointPosition();
        if (initialJointPosition == null)
        {
          // With no current joints in the request, the latest target joint position from the robot
          // state is used.
          initialJointPosition = RobotState.getLatestRobotState().targetJointPosition;
        }

        // NONE means the request has not been edited since it was created or reset, so a fresh
        // snapshot is always taken.
        if (poseRequest.getLastEditType() == PoseRequest.LastEditType.NONE)
        {
          lastRobotState = RobotState.getLatestRobotState().clone();
          // Use the actual joint position when it practically equals the requested one
          if (lastRobotState.jointPosition.epsilonEquals(initialJointPosition, 0.005))
          {
            initialJointPosition = lastRobotState.jointPosition;
          }
        }
        else
        {
          // Refresh only when none is stored yet or the real robot has moved since
          if (lastRobotState == null || lastRobotState != null && RobotState.getLatestRobotState().real
              && !lastRobotState.jointPosition.epsilonEquals(RobotState.getLatestRobotState().jointPosition, 0.005))
          {
            lastRobotState = RobotState.getLatestRobotState().clone();
          }
        }

        // Make sure we have sensible tool transform applied
        featureLookup.getFeatureContainer().getToolViewFeature().setTransformAccordingToRobotState(lastRobotState.tool);

        robotPanel.setJoggableGeomFeature(selectedJoggableGeomFeature, false);
        setEnabledJointComponents(true);
        // Initialisation can fail here; updateRobotState then keeps retrying it on later robot
        // state events.
        isInitialized = robotPanel.initializeRobotGraphics(initialJointPosition);

        JointPositionVector targetJointPositionVector = poseRequest.getTargetJointPosition();
        if (targetJointPositionVector != null)
        {
          // Target joints are shown only when the robot view accepts them; otherwise the joint
          // fields keep their previous text.
          if (robotPanel.updateRobot2JointPosition(targetJointPositionVector))
          {
            setJointsValueTextFields(targetJointPositionVector);
          }
        }
        else
        {
          setJointsValueTextFields(initialJointPosition);
        }

        // Read after the robot view has moved, so the pose matches the joints just shown.
        toolFeaturePose = robotPanel.getCurrentToolFeaturePose();

        // Returning to the solution confirmed by the last OK keeps the user's stored rotation
        // values; otherwise the representation is reset and its values recomputed from the pose.
        if (targetJointPositionVector != null && lastFoundSolution != null && targetJointPositionVector.equals(lastFoundSolution))
        {
          setToolPositionValueTextFields(toolFeaturePose, true);
        }
        else
        {
          rotationRepresentation.resetState();

          Vector3d rotation = rotationRepresentation.computeRotation(toolFeaturePose.getRot());
          rotationRepresentation.setValues(rotation);

          setToolPositionValueTextFields(toolFeaturePose, false);
        }
        clearLabel(safetyWarningMessageLabel);
      }
      else if (o != null)
      {
        Log.error("Class of argument not supported: " + o.getClass(), new Exception());
      }
      // Rebinds validators on every entry, so the current joint ranges are used each time the
      // screen is shown.
      updateValidators();
      EventNotificationService.register(this, RobotStateListener.class, this);
    }
    finally
    {
      updating = false;
    }
  }

  /**
   * Called for each robot state event while the panel is registered. It retries graphics
   * initialisation until that succeeds, then moves to the request's target joints and shows the
   * resulting tool pose. On every second event it refreshes the tool pose when the followed
   * feature is a camera view. poseRequest must be set before initialisation succeeds here.
   */
  @Override
  public void updateRobotState(RobotState robotState)
  {
    if (!isInitialized)
    {
      isInitialized = robotPanel.initializeRobotGraphics(robotPanel.getCurrentJointPostionVector());
      if (isInitialized)
      {
        JointPositionVector jvpTarget = poseRequest.getTargetJointPosition();
        
        if (jvpTarget != null)
        {
          robotPanel.updateRobot2JointPosition(jvpTarget);
        }

        toolFeaturePose = robotPanel.getCurrentToolFeaturePose();
        setToolPositionValueTextFields(toolFeaturePose, false);
      }
    }

    performUpdateOfTextField = !performUpdateOfTextField;
    if (performUpdateOfTextField && robotPanel.getJoggableGeomFeature() instanceof MoveCameraView)
    {
      handleNewToolFeaturePose(robotPanel.updateToolFeaturePose());
    }
  }

  /**
   * Drops all old bindings and binds each joint field to a range check for its joint and each tool
   * field to a plain number check. Joint fields are paired with JOINT_LIST entries by position.
   */
  private void updateValidators()
  {
    for (BindingRegistration br : validators)
    {
      br.removeRegistration();
    }
    validators.clear();

    for (int i = 0; i < JOINT_LIST.size(); i++)
    {
      validators.add(NumberFieldUtils.bindErrorValidator(jointValueTextFields[i], getJointValidator(JOINT_LIST.get(i))));
    }

    ValidationStrategy numberValidator = ValidationFactory.getNumberValidator();
    for (int i = 0; i < coordinateValueTextFields.length; i++)
    {
      validators.add(NumberFieldUtils.bindErrorValidator(coordinateValueTextFields[i], numberValidator));
    }
  }

  /**
   * Builds a validator that accepts values between the joint's combined minimum and maximum
   * positions.
   */
  private ValidationStrategy getJointValidator(ValueToEdit joint)
  {
    double min = jointPositionRangeProvider.getMinimumCombinedPosition(joint.getJoint());
    double max = jointPositionRangeProvider.getMaximumCombinedPosition(joint.getJoint());

    return ValidationFactory.getJointValueValidator(min, max);
  }

  /**
   * Undoes what initGeomFeatures and enter set up: the tool view feature goes back online, the
   * visualisation is cleared, and the request is released.
   */
  private void exitScreen()
  {
    featureLookup.getFeatureContainer().getToolViewFeature().setOnline(true);
    robotPanel.clearVisualization();
    poseRequest = null;
  }

  /**
   * Sets a single space instead of an empty string, so the label keeps its text height in the
   * layout.
   */
  private void clearLabel(JLabel label)
  {
    label.setText(" ");
  }

  /**
   * Runs whenever the screen is left. The pose listener is dropped. If neither OK nor Cancel was
   * pressed, the request is marked unedited. Robot state updates stop and the 3D view is
   * deactivated before the superclass exit runs.
   */
  @Override
  public Object exit()
  {
    if (poseListener != null)
    {
      poseListener = null;
    }

    if (!isOkOrCancelButtonPressed)
    {
      resetPoseRequest();
    }

    EventNotificationService.unregister(this, RobotStateListener.class);
    robotPanel.setActive(false);

    return super.exit();
  }

  /**
   * Shows the first six joints of the vector, converting each from radians to the field's angle
   * value.
   */
  private void setJointsValueTextFields(JointPositionVector jpv)
  {
    for (int i = 0; i < 6; i++)
    {
      jointValueTextFields[i].setValue(Angle.from(jpv.getJoint(i), Angle.Unit.RADIANS));
    }
  }

  /**
   * Shows X, Y and Z in metres. With useRotationRepresentationValues true, the stored rotation
   * values are shown as they are, so a triple the user entered is not replaced by an equivalent
   * one. With false, the values are recomputed from the pose's rotation and stored before being
   * shown.
   */
  private void setToolPositionValueTextFields(Pose6d toolFeaturePose, boolean useRotationRepresentationValues)
  {
    toolXValueTextField.setValue(Length.from(toolFeaturePose.getX(), Length.Unit.M));
    toolYValueTextField.setValue(Length.from(toolFeaturePose.getY(), Length.Unit.M));
    toolZValueTextField.setValue(Length.from(toolFeaturePose.getZ(), Length.Unit.M));

    if (useRotationRepresentationValues)
    {
      setToolRotationValueTextFields(rotationRepresentation.getValues());
    }
    else
    {
      Vector3d rotation = rotationRepresentation.computeRotation(toolFeaturePose.getRot());
      rotationRepresentation.setValues(rotation);
      setToolRotationValueTextFields(rotation);
    }
  }

  /**
   * Shows the three rotation values in radians or degrees, following the current rotation type.
   */
  private void setToolRotationValueTextFields(Vector3d rotation)
  {
    Angle.Unit unit = getAngleUnitForRotationType(rotationRepresentation.getRotationType());
    toolRXValueTextField.setValue(Angle.from(rotation.x, unit));
    toolRYValueTextField.setValue(Angle.from(rotation.y, unit));
    toolRZValueTextField.setValue(Angle.from(rotation.z, unit));
  }

  /**
   * Fills the rotation combo box with all representations and takes the model's selected item,
   * which is the first one added, as the starting representation. If that item is not a
   * RotationRepresentation, the error is logged and the feature combo box falls back to its first
   * item.
   */
  private void initializeRotationTypeComboBox()
  {
    DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();

    for (RotationRepresentation rr : RotationRepresentationFactory.createAll())
    {
      comboBoxModel.addElement(rr);
    }

    try
    {
      rotationRepresentation = (RotationRepresentation) comboBoxModel.getSelectedItem();
    }
    catch (Exception exp)
    {
      Log.error("Item not of type RotationRepresentation: " + comboBoxModel.getSelectedItem().getClass(), exp);
      geomFeaturesComboBox.setSelectedIndex(0);
      robotPanel.setJoggableGeomFeature((ViewableGeomFeature) geomFeaturesComboBox.getItemAt(0), false);
    }

    // Replaces the fixed string model that initComponents put into rotationTypeComboBox.
    rotationTypeComboBox.setModel(comboBoxModel);
  }

  /**
   * Translates the button and panel texts, loads the unreachable-pose message, and blanks both
   * message labels. Because this runs after initComponents, it clears the label texts set there.
   */
  private void translateGUILabels()
  {
    jTextTranslator.translateJText(okButton);
    jTextTranslator.translateJText(cancelButton);
    jTextTranslator.translateJText(featurePanel);
    jTextTranslator.translateJText(toolPositionPanel);

    unreachableToolPoseErrorMessage = textResource.unreachablePose();
    clearLabel(toolErrorMessageLabel);
    clearLabel(safetyWarningMessageLabel);
  }

  /**
   * Creates every widget, wires the field, button and combo box listeners, and lays out the
   * screen. The layout stacks a spacer, then the 3D view with the feature, tool and joint controls
   * to its east, then a bottom row with the safety warning, Cancel and OK. Fields used later are
   * stored in members; the tool plus and minus buttons other than subtractFromToolRZButton stay
   * local.
   */
  private void initComponents()
  {
    WidgetFactory factory = viewContext.createWidgetFactory();
    FormBuilder formBuilder = viewContext.createFormBuilder();

    JPanel emptyNorthPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JPanel centerPanel2 = new JPanel();
    JPanel featureCoordinateJointPanel = new JPanel();
    JPanel featureCoordinatePanel = new JPanel();
    featurePanel = new JPanel();
    geomFeaturesComboBox = new JComboBox();
    positionHeader = new JLabel(textResource.jointPositions());
    // Each joint field gets its own listener carrying its joint, so that committing the field
    // routes to userEnteredInput with that joint.
    joint1ValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.JOINT1), UnitsValueConverterFactory.getAngleConverter());

    joint2ValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.JOINT2), UnitsValueConverterFactory.getAngleConverter());

    joint3ValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.JOINT3), UnitsValueConverterFactory.getAngleConverter());

    joint4ValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.JOINT4), UnitsValueConverterFactory.getAngleConverter());

    joint5ValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.JOINT5), UnitsValueConverterFactory.getAngleConverter());

    joint6ValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.JOINT6), UnitsValueConverterFactory.getAngleConverter());

    // Hidden field that jumpToOnScreenKeyPad moves over the pressed row's field to collect an add
    // or subtract amount from the keypad.
    addSubtractValueField = factory.createNumberField("");
    addSubtractValueField.setVisible(false);
    addToJoint1Button = new JButton();
    addToJoint2Button = new JButton();
    addToJoint3Button = new JButton();
    addToJoint4Button = new JButton();
    addToJoint5Button = new JButton();
    addToJoint6Button = new JButton();
    subtractFromJoint1Button = new JButton();
    subtractFromJoint2Button = new JButton();
    subtractFromJoint3Button = new JButton();
    subtractFromJoint4Button = new JButton();
    subtractFromJoint5Button = new JButton();
    subtractFromJoint6Button = new JButton();

    toolYValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.Y_COORD), UnitsValueConverterFactory.getLengthConverter());

    toolXValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.X_COORD), UnitsValueConverterFactory.getLengthConverter());

    toolZValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.Z_COORD), UnitsValueConverterFactory.getLengthConverter());

    // Rotation fields start with the converter that setValueConvertersOnRotationFields uses for
    // radian types, which matches the first rotation type becoming active.
    toolRXValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.X_ROT), UnitsValueConverterFactory.getAngleConverter(true));

    toolRYValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.Y_ROT), UnitsValueConverterFactory.getAngleConverter(true));

    toolRZValueTextField = factory.createNumberField(new TextFieldActionListener(ValueToEdit.Z_ROT), UnitsValueConverterFactory.getAngleConverter(true));

    JButton addToToolXButton = new JButton();
    JButton addToToolYButton = new JButton();
    JButton addToToolZButton = new JButton();
    JButton addToToolRXButton = new JButton();
    JButton addToToolRYButton = new JButton();
    JButton addToToolRZButton = new JButton();
    JButton subtractFromToolXButton = new JButton();
    JButton subtractFromToolYButton = new JButton();
    JButton subtractFromToolZButton = new JButton();
    JButton subtractFromToolRXButton = new JButton();
    JButton subtractFromToolRYButton = new JButton();
    subtractFromToolRZButton = new JButton();

    rotationTypeComboBox = new JComboBox();
    toolErrorMessageLabel = new JLabel();
    JPanel buttonsSouthPanel = new JPanel();
    JPanel safetyWarningPanel = new JPanel();
    safetyWarningMessageLabel = new JLabel();
    cancelButton = new JButton();
    okButton = new JButton();

    setMinimumSize(new Dimension(944, 538));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    emptyNorthPanel.setMinimumSize(new Dimension(800, 39));
    emptyNorthPanel.setOpaque(false);
    emptyNorthPanel.setPreferredSize(new Dimension(800, 20));
    emptyNorthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    add(emptyNorthPanel);

    centerPanel.setMinimumSize(new Dimension(200, 400));
    centerPanel.setPreferredSize(new Dimension(222, 77));
    centerPanel.setRequestFocusEnabled(false);
    centerPanel.setLayout(new BorderLayout());

    centerPanel2.setLayout(new BorderLayout());
    featureCoordinateJointPanel.setLayout(new BorderLayout());

    featureCoordinatePanel.setLayout(new BorderLayout());

    featurePanel.setBorder(BorderFactory.createTitledBorder("Feature"));
    featurePanel.setLayout(new GridBagLayout());

    // Fixed model that initGeomFeatures replaces with the joggable features on enter.
    geomFeaturesComboBox.setModel(new DefaultComboBoxModel(new String[]{"No feature"}));
    geomFeaturesComboBox.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        geomFeaturesComboBoxActionPerformed();
      }
    });

    // One form holds the tool position rows, the rotation type selector, the RX, RY and RZ rows,
    // the error label, the joint header and six joint rows, each with its plus and minus buttons.
    // The hidden keypad field is added last so it sits in the same parent container.
    toolPositionPanel = formBuilder.componentWithLabel("X", toolXValueTextField)
                                   .component(addToToolXButton)
                                   .component(subtractFromToolXButton)
                                   .end()
                                   .componentWithLabel("Y", toolYValueTextField)
                                   .component(addToToolYButton)
                                   .component(subtractFromToolYButton)
                                   .end()
                                   .componentWithLabel("Z", toolZValueTextField)
                                   .component(addToToolZButton)
                                   .component(subtractFromToolZButton)
                                   .end()
                                   .end()
                                   .component(rotationTypeComboBox,
                                              FormBuilder.PanelConstraints.INDENT, FormBuilder.PanelConstraints.SPAN_4_COLUMNS)
                                   .end()
                                   .end()
                                   .componentWithLabel("RX", toolRXValueTextField)
                                   .component(addToToolRXButton)
                                   .component(subtractFromToolRXButton)
                                   .end()
                                   .componentWithLabel("RY", toolRYValueTextField)
                                   .component(addToToolRYButton)
                                   .component(subtractFromToolRYButton)
                                   .end()
                                   .componentWithLabel("RZ", toolRZValueTextField)
                                   .component(addToToolRZButton)
                                   .component(subtractFromToolRZButton)
                                   .end()
                                   .component(toolErrorMessageLabel, FormBuilder.PanelConstraints.SPAN_COLUMNS)
                                   .end()
                                   .component(positionHeader, FormBuilder.PanelConstraints.SPAN_COLUMNS)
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
                                   .end()
                                   .end()
                                   .end()
                                   .component(addSubtractValueField, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
                                   .end()
                                   .getPanel();

    toolPositionPanel.setBorder(BorderFactory.createTitledBorder("Tool_Position"));
    // These texts are overwritten by setToolPositionValueTextFields when enter fills the fields.
    toolXValueTextField.setText("-1800.00");
    toolYValueTextField.setText("-1800.00");
    toolZValueTextField.setText("-1800.00");
    toolRXValueTextField.setText("-80.0000");
    toolRYValueTextField.setText("-00.0000");
    toolRZValueTextField.setText("-80.0000");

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

    // Fixed names that initializeRotationTypeComboBox replaces with the representation objects
    // themselves.
    rotationTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{"Rotation Vector Rad", "Rotation Vector Deg", "RPY Deg", "RPY Rad"}));
    rotationTypeComboBox.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        rotationTypeComboBoxActionPerformed();
      }
    });

    positionHeader.setFont(viewContext.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD));

    joint1ValueTextField.setText("-180.00");

    initializeIncrementButton(addToJoint1Button, ValueToEdit.JOINT1, joint1ValueTextField);
    initializeIncrementButton(addToJoint2Button, ValueToEdit.JOINT2, joint2ValueTextField);
    initializeIncrementButton(addToJoint3Button, ValueToEdit.JOINT3, joint3ValueTextField);
    initializeIncrementButton(addToJoint4Button, ValueToEdit.JOINT4, joint4ValueTextField);
    initializeIncrementButton(addToJoint5Button, ValueToEdit.JOINT5, joint5ValueTextField);
    initializeIncrementButton(addToJoint6Button, ValueToEdit.JOINT6, joint6ValueTextField);

    initializeDecrementButton(subtractFromJoint1Button, ValueToEdit.JOINT1, joint1ValueTextField);
    initializeDecrementButton(subtractFromJoint2Button, ValueToEdit.JOINT2, joint2ValueTextField);
    initializeDecrementButton(subtractFromJoint3Button, ValueToEdit.JOINT3, joint3ValueTextField);
    initializeDecrementButton(subtractFromJoint4Button, ValueToEdit.JOINT4, joint4ValueTextField);
    initializeDecrementButton(subtractFromJoint5Button, ValueToEdit.JOINT5, joint5ValueTextField);
    initializeDecrementButton(subtractFromJoint6Button, ValueToEdit.JOINT6, joint6ValueTextField);

    toolErrorMessageLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
    toolErrorMessageLabel.setForeground(Color.red);
    toolErrorMessageLabel.setLabelFor(centerPanel);
    // translateGUILabels clears this text straight after initComponents; setToolErrorMessage shows
    // the translated message when a pose cannot be reached.
    toolErrorMessageLabel.setText("Unreachable_pose");

    buttonsSouthPanel.setMinimumSize(new Dimension(800, 39));
    buttonsSouthPanel.setOpaque(false);
    buttonsSouthPanel.setPreferredSize(new Dimension(800, 40));
    buttonsSouthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    safetyWarningPanel.setPreferredSize(new Dimension(560, 29));

    safetyWarningMessageLabel.setForeground(new Color(255, 146, 0));
    safetyWarningMessageLabel.setText("safety_warning");
    safetyWarningPanel.add(safetyWarningMessageLabel);

    cancelButton.setIcon(ImageResource.gtkCancel());
    cancelButton.setText("Cancel");
    cancelButton.setName(CANCEL_BUTTON); // NOI18N
    cancelButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        cancelButtonActionPerformed();
      }
    });

    okButton.setIcon(ImageResource.gtkOk());
    okButton.setText("OK");
    okButton.setName(OK_BUTTON); // NOI18N
    okButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        okButtonActionPerformed();
      }
    });

    featurePanel.add(geomFeaturesComboBox, new GridBagConstraints());

    featureCoordinatePanel.add(featurePanel, BorderLayout.NORTH);

    featureCoordinatePanel.add(toolPositionPanel, BorderLayout.CENTER);

    featureCoordinateJointPanel.add(featureCoordinatePanel, BorderLayout.CENTER);

    centerPanel2.add(featureCoordinateJointPanel, BorderLayout.EAST);

    centerPanel2.add(robotPanel, BorderLayout.CENTER);

    centerPanel.add(centerPanel2, BorderLayout.CENTER);

    add(centerPanel);

    buttonsSouthPanel.add(safetyWarningPanel);
    buttonsSouthPanel.add(cancelButton);
    buttonsSouthPanel.add(okButton);

    add(buttonsSouthPanel);

  }

  /**
   * Gives the button the add icon and makes it add to the given value.
   */
  private void initializeIncrementButton(JButton button, ValueToEdit value, JTextField field)
  {
    button.setIcon(ImageResource.gtkAdd());
    initializeChangeValueButton(button, value, InputOperation.ADD, field);
  }

  /**
   * Gives the button the remove icon and makes it subtract from the given value.
   */
  private void initializeDecrementButton(JButton button, ValueToEdit value, JTextField field)
  {
    button.setIcon(ImageResource.gtkRemove());
    initializeChangeValueButton(button, value, InputOperation.SUBTRACT, field);
  }

  /**
   * Fixes the button at 35 by 24 and attaches a listener that tells a short press, which opens a
   * keypad for the amount, from a long press, which repeats steps on robot state events.
   */
  private void initializeChangeValueButton(JButton button, ValueToEdit value, InputOperation operation, JTextField field)
  {
    button.setPreferredSize(new Dimension(35, 24));
    button.setMaximumSize(new Dimension(35, 24));
    button.setMinimumSize(new Dimension(35, 24));
    button.setRequestFocusEnabled(false);
    button.addMouseListener(new AddSubtractValueListener(value, operation, button, field, this, addSubtractValueField));
    button.setFocusPainted(false);
  }

  /**
   * Marks the request as not edited and forgets the last confirmed solution before leaving. The
   * flag stops exit from resetting the request a second time.
   */
  private void cancelButtonActionPerformed()
  {
    isOkOrCancelButtonPressed = true;
    resetPoseRequest();
    lastFoundSolution = null;

    exitScreen();
    navigateBack();
  }

  /**
   * Sets NONE so that the next enter takes a fresh robot state snapshot and does not trust earlier
   * edits. Does nothing when no request is held.
   */
  private void resetPoseRequest()
  {
    if (poseRequest != null)
    {
      poseRequest.setLastEditType(PoseRequest.LastEditType.NONE);
    }
  }

  /**
   * After changing the Joggable frame (feature) lock the feature pose Maintain the tcp orientation with respect to the current followed feature
   */
  private void geomFeaturesComboBoxActionPerformed()
  {
    if (updating)
    {
      return;
    }

    try
    {
      ViewableGeomFeature newSelectedJoggableGeomFeature = (ViewableGeomFeature) geomFeaturesComboBox.getSelectedItem();
      toolFeaturePose = robotPanel.calculateNewToolFeaturePose(robotPanel.getJoggableGeomFeature(), newSelectedJoggableGeomFeature, toolFeaturePose);
      robotPanel.setJoggableGeomFeature(newSelectedJoggableGeomFeature, true);
      setToolPositionValueTextFields(toolFeaturePose, false);
    }
    catch (Exception e)
    {
      Log.error("Something that was not a JoggableGeomFeature was in the geomFeaturesComboBox", e);
    }
  }

  /**
   * Degrees is the default; only ANGLES_RADIANS and VECTOR_RADIANS map to radians.
   */
  private Angle.Unit getAngleUnitForRotationType(RotationRepresentation.RotationType rotationType)
  {
    Angle.Unit unit = Angle.Unit.DEGREES;
    if (rotationType == RotationRepresentation.RotationType.ANGLES_RADIANS || rotationType == RotationRepresentation.RotationType.VECTOR_RADIANS)
    {
      unit = Angle.Unit.RADIANS;
    }
    return unit;
  }

  /**
   * Applies one tool edit. For X, Y and Z it changes toolFeaturePose in place after passing the
   * amount through Units.convert_to_m. For RX, RY and RZ it changes the stored rotation values, in
   * the current angle unit, and rebuilds the pose rotation from them. It then asks the robot view
   * to reach the pose starting from the request's current joints and shows or rejects the result.
   * Needs a non-null poseRequest and toolFeaturePose.
   */
  private void updateToolPositionData(double inputValue, ValueToEdit value, InputOperation inputOperation)
  {
    // The edited component is changed in this vector and written back below with setValues, so the
    // stored values follow the edit however getValues returns them.
    Vector3d rotationComponent = rotationRepresentation.getValues();

    Angle.Unit unit = getAngleUnitForRotationType(rotationRepresentation.getRotationType());

    switch (value)
    {
    case X_COORD:
    {
      double newValue = inputOperation.getNewValue(toolFeaturePose.getPos().x, Units.convert_to_m(inputValue));
      toolFeaturePose.getPos().x = newValue;
      toolXValueTextField.setValue(Length.from(newValue, Length.Unit.M));
    }
      break;
    case Y_COORD:
    {

      double newValue = inputOperation.getNewValue(toolFeaturePose.getPos().y, Units.convert_to_m(inputValue));
      toolFeaturePose.getPos().y = newValue;
      toolYValueTextField.setValue(Length.from(newValue, Length.Unit.M));
    }
      break;
    case Z_COORD:
    {
      double newValue = inputOperation.getNewValue(toolFeaturePose.getPos().z, Units.convert_to_m(inputValue));
      toolFeaturePose.getPos().z = newValue;
      toolZValueTextField.setValue(Length.from(newValue, Length.Unit.M));
    }
      break;
    case X_ROT:
    {
      double newValue = inputOperation.getNewValue(rotationComponent.x, inputValue);
      toolRXValueTextField.setValue(Angle.from(newValue, unit));
      rotationComponent.x = newValue;
    }
      break;
    case Y_ROT:
    {
      double newValue = inputOperation.getNewValue(rotationComponent.y, inputValue);
      toolRYValueTextField.setValue(Angle.from(newValue, unit));
      rotationComponent.y = newValue;
    }
      break;
    case Z_ROT:
    {
      double newValue = inputOperation.getNewValue(rotationComponent.z, inputValue);
      toolRZValueTextField.setValue(Angle.from(newValue, unit));
      rotationComponent.z = newValue;
    }
      break;
    // Joint values are routed to updateJointPositionData by userEnteredInput, so any value that
    // reaches this default is logged and the pose is left unchanged.
    default:
      Log.error("Value of gettingCoordinate = " + value + " not supported");
      Thread.dumpStack();
      return;
    }

    // Runs for position edits too, rebuilding the same rotation from the unchanged stored values.
    toolFeaturePose.setRot(rotationRepresentation.getRotationVector(rotationComponent));
    rotationRepresentation.setValues(rotationComponent);

    JointPositionVector jpvStart = poseRequest.getCurrentJointPosition();

    // Inverse kinematics starts from the request's current joints, not from the last solution
    // shown.
    RobotView3DPanel.MoveRobot2ToolPositionResult target = robotPanel.moveRobot2ToolPosition(jpvStart, toolFeaturePose);

    setValidPose(target.isValid());

    if (target.isValid())
    {
      setJointsValueTextFields(target.getTarget());
      // Passes true so the fields show the stored rotation values the user just set, not values
      // recomputed from the solved pose.
      setToolPositionValueTextFields(toolFeaturePose, true);
      poseRequest.setLastEditType(PoseRequest.LastEditType.TOOL_POSE_COORDINATE);
    }
    else if (controllerInterface.isConnected())
    {
      poseRequest.setLastEditType(PoseRequest.LastEditType.NONE);
    }
  }

  /**
   * Shows the unreachable-pose message for an invalid pose and blanks the label for a valid one.
   */
  private void setToolErrorMessage(boolean validPose)
  {
    if (validPose)
    {
      clearLabel(toolErrorMessageLabel);
    }
    else
    {
      toolErrorMessageLabel.setText(unreachableToolPoseErrorMessage);
    }
  }

  /**
   * Enables or disables the joint buttons, joint fields and OK together, and shows or clears the
   * error message. enter calls it with true to start from a clean state.
   */
  private void setEnabledJointComponents(boolean enabled)
  {
    setButtonsEnabled(enabled);
    setJointValueTextFieldsEnabled(enabled);
    setToolErrorMessage(enabled);
  }

  /**
   * Locks joint editing and OK for an unreachable pose, and also detaches the shadow robot and
   * clears the safety boundary view and warning, so nothing from the last valid pose remains
   * shown.
   */
  private void setValidPose(boolean isValid)
  {
    setEnabledJointComponents(isValid);
    
    if (!isValid)
    {
      robotPanel.setShadowRobotAttached(false);
      robotPanel.clearSafetyBoundaryVisualization();
      
      clearLabel(safetyWarningMessageLabel);
    }

    displayingValidPose = isValid;
  }

  /**
   * Covers the twelve joint buttons and OK; the tool buttons stay enabled so the user can still
   * move the tool to a reachable pose.
   */
  private void setButtonsEnabled(boolean enabled)
  {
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
    okButton.setEnabled(enabled);
  }

  /**
   * Applies a joint edit to a copy of the displayed joints. The amount is multiplied by π/180
   * before the operation, so 10 becomes 0.1745 rad. With snapToLimit, a result outside the
   * combined range is pinned to the nearer limit, so with a maximum of 6.28, current 6.27 plus
   * 0.02 gives 6.28. An in-range result moves the robot view and refreshes the tool pose. An
   * out-of-range result restores the joint fields and reports the range in degrees.
   */
  private void updateJointPositionData(double inputValueInDegrees, ValueToEdit value, InputOperation inputOperation, boolean snapToLimit)
  {
    JointType jointType = value.getJoint();
    JointPositionVector jpvTarget = new JointPositionVector(robotPanel.getCurrentJointPostionVector());

    double newValue = inputOperation.getNewValue(jpvTarget.getJoint(jointType), (inputValueInDegrees * (Math.PI / 180)));
    jpvTarget.setJoint(jointType.getJointNumber(), newValue);

    // Only long-press repeats snap; typed and keypad values pass false, so an out-of-range entry
    // reaches the error dialog below.
    if (snapToLimit)
    {
      double jointValue = jpvTarget.getJoint(jointType.getJointNumber());

      if (jointValue > jointPositionRangeProvider.getMaximumCombinedPosition(jointType))
      {
        jointValue = jointPositionRangeProvider.getMaximumCombinedPosition(jointType);
      }
      else if (jointValue < jointPositionRangeProvider.getMinimumCombinedPosition(jointType))
      {
        jointValue = jointPositionRangeProvider.getMinimumCombinedPosition(jointType);
      }

      jpvTarget.setJoint(jointType.getJointNumber(), jointValue);
    }

    if (jointPositionRangeProvider.isJointInsideRange(jointType, jpvTarget.getJoint(jointType)))
    {
      // When the robot view rejects the joints, nothing else changes and no dialog is shown.
      if (robotPanel.updateRobot2JointPosition(jpvTarget))
      {
        toolFeaturePose = robotPanel.getCurrentToolFeaturePose();
        
        // Only the edited joint's field is rewritten; the other joint fields already show the
        // displayed values.
        jointValueTextFields[jointType.getJointNumber()].setValue(Angle.from(jpvTarget.getJoint(jointType), Angle.Unit.RADIANS));
        setToolPositionValueTextFields(toolFeaturePose, false);
        clearLabel(toolErrorMessageLabel);
        setValidPose(true);
        
        poseRequest.setLastEditType(PoseRequest.LastEditType.JOINT_POSITION);
      }
    }
    else
    {
      setJointsValueTextFields(robotPanel.getCurrentJointPostionVector());
      String unitStr = Units.getText().unitDegrees();
      double jointMaxLimitInDegrees = Math.toDegrees(jointPositionRangeProvider.getMaximumCombinedPosition(jointType));
      double jointMinLimitInDegrees = Math.toDegrees(jointPositionRangeProvider.getMinimumCombinedPosition(jointType));

      errorDialogCreator.showErrorDialog(new ErrorMessage(textResource.valueIsNotValid(), textResource.valueOutOfRange(jointMinLimitInDegrees, unitStr,
                                                                                                                      jointMaxLimitInDegrees)),
                                         new OkDialogListener());
    }
  }

  /**
   * Enables or disables all six joint fields together.
   */
  private void setJointValueTextFieldsEnabled(boolean enabled)
  {
    joint1ValueTextField.setEnabled(enabled);
    joint2ValueTextField.setEnabled(enabled);
    joint3ValueTextField.setEnabled(enabled);
    joint4ValueTextField.setEnabled(enabled);
    joint5ValueTextField.setEnabled(enabled);
    joint6ValueTextField.setEnabled(enabled);

  }

  /**
   * Saves the followed feature in the request in every case, and the joints and tool base pose
   * only while a valid pose is shown, also recording them as lastFoundSolution. The listener is
   * notified once and dropped before exitScreen clears poseRequest, so it receives the request it
   * edited, or null when none is held.
   */
  private void okButtonActionPerformed()
  {
    isOkOrCancelButtonPressed = true;
    if (poseRequest != null)
    {
      poseRequest.setJoggableGeomFeature(robotPanel.getJoggableGeomFeature());
      if (displayingValidPose)
      {
        poseRequest.setTargetJointPostion(robotPanel.getCurrentJointPostionVector().clone());
        poseRequest.setToolPose(new Pose6d(robotPanel.getCurrentToolBasePose()));
        lastFoundSolution = robotPanel.getCurrentJointPostionVector().clone();
      }
    }

    if (poseListener != null)
    {
      poseListener.handleNewPose(poseRequest);
      poseListener = null;
    }
    exitScreen();
    navigateBack();
  }

  /**
   * Switches rotation type without changing the pose. The old type is read first, the current
   * rotation matrix is converted into the new type's values, and the new representation becomes
   * current. Then the step limits are rescaled, the field converters swapped and the fields
   * refreshed. A non-representation item in the combo box, such as a fixed string, is only logged.
   */
  private void rotationTypeComboBoxActionPerformed()
  {
    try
    {
      RotationRepresentation newSelectedRotationRepresentation = (RotationRepresentation) rotationTypeComboBox.getSelectedItem();

      RotationRepresentation.RotationType oldRotType = rotationRepresentation.getRotationType();
      Vector3d rotation = newSelectedRotationRepresentation.computeRotation(rotationRepresentation.getRotationMatrix());
      newSelectedRotationRepresentation.setValues(rotation);

      rotationRepresentation = newSelectedRotationRepresentation;

      setRotationIncreaseDecrease(oldRotType, rotationRepresentation.getRotationType());
      setValueConvertersOnRotationFields(rotationRepresentation.getRotationType());
      setToolRotationValueTextFields(rotation);
    }
    catch (Exception e)
    {
      Log.error("Something that was not a RotationRepresentation was in the rotationTypeComboBox: ", e);
    }
  }

  /**
   * Radian types get getAngleConverter(true) and the two degree types get the default angle
   * converter, the same pair that initComponents and the field creation use.
   */
  private void setValueConvertersOnRotationFields(RotationRepresentation.RotationType rotationType)
  {
    if (rotationType != RotationRepresentation.RotationType.ANGLES_DEGREES && rotationType != RotationRepresentation.RotationType.VECTOR_DEGREES)
    {
      toolRXValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
      toolRYValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
      toolRZValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter(true));
    }
    else
    {
      toolRXValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
      toolRYValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
      toolRZValueTextField.setValueConverter(UnitsValueConverterFactory.getAngleConverter());
    }
  }

  /**
   * Commits a value typed into the field itself.
   */
  private void userEnteredInput(JTextField textField, ValueToEdit coordinate, InputOperation operation)
  {
    userEnteredInput(textField, coordinate, operation, null);
  }

  /**
   * Reads the amount from the keypad field when one is given, otherwise from the edited field, and
   * sends joints and tool values to their update paths. Text that does not parse as a number shows
   * a message dialog; any other failure is logged and shown as an error with the exception's
   * message.
   */
  private void userEnteredInput(JTextField textField, ValueToEdit coordinate, InputOperation operation, NumberField inputValueTextField)
  {
    try
    {
      double inputValue = PrimitiveUtils.parseDouble((inputValueTextField == null) ? textField.getText() : inputValueTextField.getText());

      if (coordinate.isJoint())
      {
        updateJointPositionData(inputValue, coordinate, operation, false);
      }
      else
      {
        updateToolPositionData(inputValue, coordinate, operation);
      }
    }
    catch (NumberFormatException ex1)
    {
      messageDialogCreator.showMessageDialog(new DialogMessage(textResource.Message(), textResource.notANumber()), MessageDialogType.MESSAGE, new OkDialogListener());
    }
    catch (Exception ex2)
    {
      Log.error("Invalid number entered ", ex2);
      errorDialogCreator.showErrorDialog(new ErrorMessage(textResource.Error(), ex2.getMessage()), new OkDialogListener());
    }
  }

  // Variables declaration - do not modify
  private NumberField   addSubtractValueField;
  private JLabel                                       positionHeader;
  private JButton                                      addToJoint1Button;
  private JButton                                      addToJoint2Button;
  private JButton                                      addToJoint3Button;
  private JButton                                      addToJoint4Button;
  private JButton                                      addToJoint5Button;
  private JButton                                      addToJoint6Button;
  private JButton                                      cancelButton;
  private JPanel                                       featurePanel;
  private JComboBox                                    geomFeaturesComboBox;
  private NumberField                                  joint1ValueTextField;
  private NumberField                                  joint2ValueTextField;
  private NumberField                                  joint3ValueTextField;
  private NumberField                                  joint4ValueTextField;
  private NumberField                                  joint5ValueTextField;
  private NumberField                                  joint6ValueTextField;
  private JButton                                      okButton;
  private JComboBox                                    rotationTypeComboBox;
  private JLabel                                       safetyWarningMessageLabel;
  private JButton                                      subtractFromJoint1Button;
  private JButton                                      subtractFromJoint2Button;
  private JButton                                      subtractFromJoint3Button;
  private JButton                                      subtractFromJoint4Button;
  private JButton                                      subtractFromJoint5Button;
  private JButton                                      subtractFromJoint6Button;
  private JButton                                      subtractFromToolRZButton;
  private JLabel                                       toolErrorMessageLabel;
  private JPanel                                       toolPositionPanel;
  private NumberField                                  toolRXValueTextField;
  private NumberField                                  toolRYValueTextField;
  private NumberField                                  toolRZValueTextField;
  private NumberField                                  toolXValueTextField;
  private NumberField                                  toolYValueTextField;
  private NumberField                                  toolZValueTextField;

  // End of variables declaration

  private class AddSubtractValueListener extends LongPressListener implements RobotStateListener
  {
    private final NumberField     addSubtractValueField;
    private ValueToEdit           value;
    private InputOperation        operation;
    private JButton               button;
    private JTextField            field;
    private G3PoseEditorPanel     panel;

    public AddSubtractValueListener(ValueToEdit value, InputOperation operation, JButton button, JTextField field, G3PoseEditorPanel panel, NumberField addSubtractValueField)
    {
      // 150 is passed to LongPressListener, which decides when a press counts as a short or a long
      // one.
      super(150);
      this.value = value;
      this.operation = operation;
      this.button = button;
      this.field = field;
      this.panel = panel;
      this.addSubtractValueField = addSubtractValueField;
    }

    /**
     * Opens the keypad only when the controller requirement check passes.
     */
    @Override
    public void onShortPress()
    {
      if (panel.controllerRequirement.checkAndNotify())
      {
        jumpToOnScreenKeyPad();
      }
    }

    /**
     * Moves robot state events from the panel to this listener, so the panel's own
     * updateRobotState does not run while the button repeats.
     */
    @Override
    public void onLongPress()
    {
      EventNotificationService.unregister(panel);
      EventNotificationService.register(this, RobotStateListener.class, this);
    }

    /**
     * One repeat step per robot state event. It performs the panel's every-second-event camera
     * refresh, because the panel is not registered during the hold. If a dialog is open, such as
     * the range error, the hold ends as if released and no step is taken. Otherwise one step is
     * applied for the value's kind and the safety warning is refreshed.
     */
    @Override
    public void updateRobotState(RobotState robotState)
    {
      if (panel.controllerRequirement.checkAndNotify())
      {
        panel.performUpdateOfTextField = !panel.performUpdateOfTextField;
        if (panel.performUpdateOfTextField && panel.robotPanel.getJoggableGeomFeature() instanceof MoveCameraView)
        {
          panel.handleNewToolFeaturePose(panel.robotPanel.updateToolFeaturePose());
        }
      }

      if (dialogOnScreen.isShowingADialog())
      {
        this.mouseReleased(null);
        return;
      }

      if (value.isJoint())
      {
        panel.handleJointIncreaseDecrease(value, operation);
      }
      if (value.isCoordinate())
      {
        panel.handlePositionIncreaseDecrease(value, operation);
      }
      if (value.isRotation())
      {
        panel.handleRotationIncreaseDecrease(value, operation);
      }
      
      panel.updateSafetyWarningMessage();
    }

    /**
     * Ends a hold: the panel gets robot state events back, this listener stops receiving them, and
     * all three steps and the shared counter return to their minimum and zero, so the next hold
     * starts slowly again.
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
      super.mouseReleased(e);
      EventNotificationService.register(panel, RobotStateListener.class, panel);
      EventNotificationService.unregister(this);
      button.setSelected(false);
      jointIncreaseDecrease = minJointIncreaseDecrease;
      positionIncreaseDecrease = minPositionIncreaseDecrease;
      rotationIncreaseDecrease = minRotationIncreaseDecrease;
      countBetweenAcceleration = 0;
    }

    /**
     * Lays the hidden keypad field over the pressed row's field at one level above it in z-order,
     * starting at 0. It then opens a keypad that checks entries with the value's validator. Apply
     * runs the button's add or subtract through userEnteredInput with the keypad amount, then
     * refreshes the safety warning. Apply and Cancel both remove the validator binding.
     */
    private void jumpToOnScreenKeyPad()
    {
      ValidationStrategy validationStrategy = getValidationStrategy();

      final BindingRegistration strategyBinding = NumberFieldUtils.bindErrorValidator(addSubtractValueField, validationStrategy);

      addSubtractValueField.setVisible(true);
      addSubtractValueField.setText("0");
      addSubtractValueField.setLocation(field.getLocation());
      addSubtractValueField.setSize(field.getSize());
      addSubtractValueField.getParent().setComponentZOrder(addSubtractValueField, field.getParent().getComponentZOrder(field) + 1);

      NumberPicker numberPicker = new NumberPicker(addSubtractValueField, true);
      numberPicker.setValue(0.0);
      numberPicker.setMode(((NumberField) field).getMode());
      numberPicker.addCompletedListener(new CompletedListener()
      {
        @Override
        public void requestApply()
        {
          panel.userEnteredInput(field, value, operation, addSubtractValueField);
          panel.updateSafetyWarningMessage();
          strategyBinding.removeRegistration();
        }
        
        public void requestCancel()
        {
          strategyBinding.removeRegistration();
        }
      });
      numberPicker.setErrorValidationStrategy((validationStrategy));
      numberPicker.showKeypad();
      addSubtractValueField.setVisible(false);
    }

    /**
     * Any number is accepted for tool values. Joint values get a range validator that is also
     * given the field's current value, 0.0 when it does not parse, and the button's operation.
     */
    private ValidationStrategy getValidationStrategy()
    {
      ValidationStrategy validationStrategy = ValidationStrategy.ALWAYS_VALID;

      if (value.isCoordinate() || value.isRotation())
      {
        validationStrategy = ValidationFactory.getNumberValidator();
      }

      if (value.isJoint())
      {
        JointType jointType = value.getJoint();
        double min = panel.jointPositionRangeProvider.getMinimumCombinedPosition(jointType);
        double max = panel.jointPositionRangeProvider.getMaximumCombinedPosition(jointType);
        validationStrategy = ValidationFactory.getJointValueValidator(min, max, PrimitiveUtils.parseDouble(field.getText(), 0.0), operation);
      }

      return validationStrategy;
    }
  }

  /**
   * Listener on each value field that commits the field's text as a direct VALUE edit for its
   * joint or tool value.
   */
  private class TextFieldActionListener implements ActionListener
  {
    private ValueToEdit valueToEdit;

    public TextFieldActionListener(ValueToEdit valueToEdit)
    {
      this.valueToEdit = valueToEdit;
    }

    /**
     * Applies the committed text and then refreshes the safety warning for the resulting pose.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
      JTextField source = (JTextField) e.getSource();

      userEnteredInput(source, valueToEdit, InputOperation.VALUE);   
      updateSafetyWarningMessage();
    }
  }

}
