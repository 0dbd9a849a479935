/*
 * Builds a panel of six press-and-hold buttons that rotate the tool around its X, Y and Z axes in
 * both directions. Each label gets a name, a normal icon and a selected icon, plus its own
 * RotateToolWhilePressed action for one TCPDirection. The labels are then placed in toolPanel on a
 * grid whose negative insets pull the icons closer together. init runs the base setup and then
 * titles the border with the orientation text.
 */
package com.ur.move;

import com.ur.move.resources.LabelImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.swing.LabelUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class G3RotateToolPanel extends AbstractRotateToolPanel {
  G3RotateToolPanel(TextResource textResource, MoveTabRobotModel robotModel, ControllerInterface controllerInterface) {
    super(textResource, robotModel, controllerInterface);
    // Runs the overridden init, which does the base setup first and then replaces the border with
    // the titled one.
    init();
  }

  @Override void init() {
    super.init();
    setBorder(new TitledBorder(textResource.tcpOrientation()));
  }

  @Override protected void createPanel() {
    JLabel rzMinusLabel = new JLabel();
    JLabel rzPlusLabel = new JLabel();
    JLabel ryMinusLabel = new JLabel();
    JLabel rxPlusLabel = new JLabel();
    JLabel rxMinusLabel = new JLabel();
    JLabel ryPlusLabel = new JLabel();
    // The same label order is passed to all three calls and must match each method's parameter
    // order; swapping two labels would give a button the wrong name, icon or spot.
    setLabelNames(rzMinusLabel, rzPlusLabel, ryMinusLabel, rxPlusLabel, rxMinusLabel, ryPlusLabel);
    addIcon(rzMinusLabel, rzPlusLabel, ryMinusLabel, rxPlusLabel, rxMinusLabel, ryPlusLabel);
    addLayout(toolPanel, rzMinusLabel, rzPlusLabel, ryMinusLabel, rxPlusLabel, rxMinusLabel, ryPlusLabel);
  }

  /**
   * Grid result: row 0 holds rzPlus in column 0 and rzMinus in column 1. Rows 1 and 3 hold ryMinus
   * and ryPlus, each spanning three columns and centered. Row 2 holds rxPlus and rxMinus. The
   * negative top insets of 25 and 15 pixels pull each row up over the one above it. The opposite
   * 10 pixel side insets on row 2 draw the x pair toward each other.
   */
  @Override void addLayout(JPanel panel, JLabel rzMinus, JLabel rzPlus, JLabel ryMinus, JLabel rxPlus, JLabel rxMinus, JLabel ryPlus) {
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc;
    // A new constraints object is made for each label so that gridwidth, insets and anchor from
    // one label do not carry over to the next.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.insets = new Insets(-25, 0, 0, 0);
    gbc.anchor = GridBagConstraints.CENTER;
    panel.add(ryMinus, gbc);
    
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    panel.add(rzPlus, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    panel.add(rzMinus, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = new Insets(-15, 0, 0, -10);
    panel.add(rxPlus, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.insets = new Insets(-15, -10, 0, 0);
    panel.add(rxMinus, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 3;
    gbc.insets = new Insets(-15, 0, 0, 0);
    gbc.anchor = GridBagConstraints.CENTER;
    panel.add(ryPlus, gbc);
  }

  private void addIcon(JLabel rzMinusLabel, JLabel rzPlusLabel, JLabel ryMinusLabel, JLabel rxPlusLabel, JLabel rxMinusLabel, JLabel ryPlusLabel) {
    // Each button gets its own action carrying the shared robotModel and controllerInterface plus
    // its direction, so the icon pair and the direction must stay matched per label.
    LabelUtils.bindIconButton(ryMinusLabel, LabelImageResource.ryMinusBlue(), LabelImageResource.ryMinusSelected(), new RotateToolWhilePressed(robotModel, TCPDirection.RYMINUS, controllerInterface));
    LabelUtils.bindIconButton(rzPlusLabel, LabelImageResource.rzPlusBlue(), LabelImageResource.rzPlusSelected(), new RotateToolWhilePressed(robotModel, TCPDirection.RZPLUS, controllerInterface));
    LabelUtils.bindIconButton(rzMinusLabel, LabelImageResource.rzMinusBlue(), LabelImageResource.rzMinusSelected(), new RotateToolWhilePressed(robotModel, TCPDirection.RZMINUS, controllerInterface));
    LabelUtils.bindIconButton(rxPlusLabel, LabelImageResource.rxPlusBlue(), LabelImageResource.rxPlusSelected(), new RotateToolWhilePressed(robotModel, TCPDirection.RXPLUS, controllerInterface));
    LabelUtils.bindIconButton(rxMinusLabel, LabelImageResource.rxMinusBlue(), LabelImageResource.rxMinusSelected(), new RotateToolWhilePressed(robotModel, TCPDirection.RXMINUS, controllerInterface));
    LabelUtils.bindIconButton(ryPlusLabel, LabelImageResource.ryPlusBlue(), LabelImageResource.ryPlusSelected(), new RotateToolWhilePressed(robotModel, TCPDirection.RYPLUS, controllerInterface));
  }
}
