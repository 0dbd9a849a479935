/*
 * Builds a panel of six press-and-hold buttons that move the tool along its axes. Z plus and minus
 * map to UP and DOWN, X to FORWARD and BACKWARD, and Y to RIGHT and LEFT. Each label is named,
 * given normal and selected icons and its own TranslateToolWhilePressed action, then placed in
 * toolPanel by addLayout. The border is titled with the position text.
 */
package com.ur.move;

import com.ur.move.resources.LabelImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.swing.LabelUtils;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class G3TranslateToolPanel extends AbstractTranslateToolPanel {

  G3TranslateToolPanel(TextResource textResource, MoveTabRobotModel robotModel, ControllerInterface controllerInterface) {
    super(textResource, robotModel, controllerInterface);
    init();
  }

  @Override void init() {
    super.init();
    setBorder(new TitledBorder(textResource.tcpPosition()));
  }

  @Override protected void createPanel() {
    JLabel zMinusLabel = new JLabel();
    JLabel zPlusLabel = new JLabel();
    JLabel xMinusLabel = new JLabel();
    JLabel xPlusLabel = new JLabel();
    JLabel yMinusLabel = new JLabel();
    JLabel yPlusLabel = new JLabel();
    // This label gets no name or icon and is only passed to addLayout.
    JLabel blankLabel = new JLabel();
    setLabelNames(zMinusLabel, zPlusLabel, xMinusLabel, xPlusLabel, yMinusLabel, yPlusLabel);
    addIcon(zMinusLabel, zPlusLabel, xMinusLabel, xPlusLabel, yMinusLabel, yPlusLabel);
    // The six labels keep the same order as in the two calls above, and the blank label comes
    // last.
    addLayout(toolPanel, zMinusLabel, zPlusLabel, xMinusLabel, xPlusLabel, yMinusLabel, yPlusLabel, blankLabel);
  }

  /**
   * Z, X and Y labels are mapped to direction names here; changing a pairing changes which way
   * that button moves the tool.
   */
  private void addIcon(JLabel zMinusLabel, JLabel zPlusLabel, JLabel xMinusLabel, JLabel xPlusLabel, JLabel yMinusLabel, JLabel yPlusLabel) {
    LabelUtils.bindIconButton(zPlusLabel, LabelImageResource.zPlusBlue(), LabelImageResource.zPlusSelected(), new TranslateToolWhilePressed(robotModel, TCPDirection.UP, controllerInterface));
    LabelUtils.bindIconButton(zMinusLabel, LabelImageResource.zMinusBlue(), LabelImageResource.zMinusSelected(), new TranslateToolWhilePressed(robotModel, TCPDirection.DOWN, controllerInterface));
    LabelUtils.bindIconButton(xMinusLabel, LabelImageResource.xMinusBlue(), LabelImageResource.xMinusSelected(), new TranslateToolWhilePressed(robotModel, TCPDirection.BACKWARD, controllerInterface));
    LabelUtils.bindIconButton(xPlusLabel, LabelImageResource.xPlusBlue(), LabelImageResource.xPlusSelected(), new TranslateToolWhilePressed(robotModel, TCPDirection.FORWARD, controllerInterface));
    LabelUtils.bindIconButton(yMinusLabel, LabelImageResource.yMinusBlue(), LabelImageResource.yMinusSelected(), new TranslateToolWhilePressed(robotModel, TCPDirection.LEFT, controllerInterface));
    LabelUtils.bindIconButton(yPlusLabel, LabelImageResource.yPlusBlue(), LabelImageResource.yPlusSelected(), new TranslateToolWhilePressed(robotModel, TCPDirection.RIGHT, controllerInterface));
  }
}
