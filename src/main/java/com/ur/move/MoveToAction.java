/*
 * Base for Swing actions that move the robot to a joint vector supplied by a subclass. When the
 * action fires, it asks the robot state requirement to check and notify. Only if that passes does
 * it stack the current card and switch to AutoMoveTab, passing the vector.
 * setRobotStateRequirement and setCardPanel must both be called before the action fires, since
 * neither field has a default.
 */
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.move.automove.AutoMoveTab;
import com.ur.polyscope.viewfacade.monitor.AbstractRobotRequirement;
import com.ur.swing.CardPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class MoveToAction extends AbstractAction {
    protected AbstractRobotRequirement robotStateRequirement;
    private CardPanel cardPanel;

    public MoveToAction(String name, Icon icon, String internalName) {

        putValue(Action.NAME, name);
        putValue(Action.SMALL_ICON, icon);
        // A custom key stored alongside the standard name and icon.
        putValue("InternalName", internalName);
    }

    public void setRobotStateRequirement(AbstractRobotRequirement abstractRobotRequirement) {
        robotStateRequirement = abstractRobotRequirement;
    }

    public void setCardPanel(CardPanel cardPanel) {
        this.cardPanel = cardPanel;
    }

    public void actionPerformed(ActionEvent evt) {
        if (robotStateRequirement.checkAndNotify())
            cardPanel.stackCurrentCardAndSwitchTo(AutoMoveTab.class, getJointPositionVector());
    }

    public abstract JointPositionVector getJointPositionVector();
}
