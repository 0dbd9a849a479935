/*
 * Builds a read-only panel that shows a pose as X, Y and Z lengths and RX, RY and RZ angles, in
 * three rows inside a titled card. The constructor creates three length fields and three angle
 * fields and places them in a form. It then attaches a mouse listener to each field, which gets
 * the PoseRequester, the field itself and the robot model. updateFeaturePose converts a Pose6d
 * into those fields. getToolPositionFields exposes all six fields.
 */
package com.ur.move;

import com.ur.monitor.model.Pose6d;
import com.ur.move.poseeditor.PoseRequester;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.internaltcp.rotation.RotationVectorRadRepresentation;
import com.ur.polyscope.valueobjects.Angle;
import com.ur.polyscope.valueobjects.Length;
import com.ur.polyscope.valueobjects.converters.UnitsValueConverterFactory;
import com.ur.swing.FormBuilder;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.number.NumberField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Vector3d;

public class ToolPositionPanel
{
  /**
   * Action ID used for textfields which when click on shows edit pose modal.
   */
  public final static String SHOW_EDIT_POSE_ACTION =
    "showEditPoseAction." + ToolPositionPanel.class.getSimpleName();

  /**
   * Indexes 0, 1 and 2 hold X, Y and Z. After construction each list holds exactly three fields.
   */
  private final List<NumberField> xyzFields = new ArrayList<>();
  private final List<NumberField> rotationFields = new ArrayList<>();

  private final JPanel panel;

  ToolPositionPanel(ViewContext context, MoveTabRobotModel robotModel, PoseRequester poseRequester)
  {
    WidgetFactory factory = context.createWidgetFactory();
    
    // Each pass adds one length field and one angle field, so index i in both lists belongs to the
    // same form row.
    for(int i = 0; i < 3; i++)
    {
      NumberField coordinate = factory.createNumberField(null, UnitsValueConverterFactory.getLengthConverter());
      // Placeholder text that stays until updateFeaturePose writes real values. Each field is set
      // non-editable.
      coordinate.setText("-888.88");
      coordinate.setEditable(false);
      xyzFields.add(coordinate);
      
      NumberField rotation = factory.createNumberField(null, UnitsValueConverterFactory.getAngleConverter(true));
      rotationFields.add(rotation);
      rotation.setText("-8.8888");
      rotation.setEditable(false);
    }
    
    // Only the X field is named with the action ID. The other five fields keep their default
    // names.
    xyzFields.get(0).setName(SHOW_EDIT_POSE_ACTION);

    // Each of the three rows pairs a position field with the rotation field for the same axis: X
    // with RX, Y with RY, Z with RZ.
    JPanel positions = context.createFormBuilder()
      .end()
      .componentWithLabel("X", xyzFields.get(0), new FormBuilder.PanelConstraints[0])
      .componentWithLabel("RX", rotationFields.get(0), new FormBuilder.PanelConstraints[0])
      .end(2)
      .componentWithLabel("Y", xyzFields.get(1), new FormBuilder.PanelConstraints[0])
      .componentWithLabel("RY", rotationFields.get(1), new FormBuilder.PanelConstraints[0])
      .end(2)
      .componentWithLabel("Z", xyzFields.get(2), new FormBuilder.PanelConstraints[0])
      .componentWithLabel("RZ", rotationFields.get(2), new FormBuilder.PanelConstraints[0])
      .end()
      .groupColumns(2,4)
      .fixedSizeColumnAndWidthPairs(1,5,2,52)
      .getPanel();

    // Both lists are passed, so all six fields get a pose-editing mouse listener, not only the
    // named X field.
    bindPoseEditorAction(poseRequester, robotModel, xyzFields, rotationFields);

    positions.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));

    panel = new JPanel();
    panel.add(positions);
    panel.setBorder(new CardBorder(context.getTextResource(TextResource.class).toolPosition()));
  }
  
  /**
   * Builds a new list on each call, in the order X, Y, Z, RX, RY, RZ. The list holds the panel's
   * own field objects.
   */
  public List<JTextField> getToolPositionFields()
  {
    ArrayList<JTextField> result = new ArrayList<>();
    result.addAll(xyzFields);
    result.addAll(rotationFields);
    return result;
  }

  /**
   * Position values are read as metres. The rotation vector goes through getPresentableRotation
   * and is then stored as radians. Each field's unit converter decides how the value is displayed.
   */
  public void updateFeaturePose(Pose6d featurePose) {
    xyzFields.get(0).setValue(Length.from(featurePose.getX(), Length.Unit.M));
    xyzFields.get(1).setValue(Length.from(featurePose.getY(), Length.Unit.M));
    xyzFields.get(2).setValue(Length.from(featurePose.getZ(), Length.Unit.M));
    
    Vector3d rotation = RotationVectorRadRepresentation.getPresentableRotation(featurePose.getRot());

    rotationFields.get(0).setValue(Angle.from(rotation.getX(), Angle.Unit.RADIANS));
    rotationFields.get(1).setValue(Angle.from(rotation.getY(), Angle.Unit.RADIANS));
    rotationFields.get(2).setValue(Angle.from(rotation.getZ(), Angle.Unit.RADIANS));
  }
  
  public JPanel getPanel()
  {
    return panel;
  }
  
  @SafeVarargs
  private void bindPoseEditorAction(PoseRequester poseRequester, MoveTabRobotModel robotModel, List<NumberField>... fieldsList)
  {
    for(List<NumberField> eachList : fieldsList)
    {
      for(NumberField each : eachList)
      {
        each.addMouseListener(new PoseTextFieldMouseListener(poseRequester, each ,robotModel));
      }
    }
  }
}
