/*
 * Stacks one JointPositionPanel per JointType from top to bottom inside a card border titled with
 * the joint-position text. It keeps each row's indicator, angle field and revolution label in
 * three lists, where index i belongs to the i-th joint in JointType order. Callers such as a joint
 * paint strategy take these lists to draw live values; the panel itself updates none of them.
 */
package com.ur.move;

import com.ur.monitor.model.JointType;
import com.ur.move.poseeditor.PoseRequester;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.CardBorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One row per joint: its - and + arrows, its angle and its position indicator
 */
public class JointPositionVectorPanel extends JPanel {

    /**
     * A jog direction for a joint's arrow: LEFT steps by -1 and RIGHT by +1, and the suffix
     * completes the arrow's component name, which is the lower-cased joint constant name followed
     * by the suffix.
     */
    enum ClickEditPose {
        LEFT(-1, "Left"),
        RIGHT(1, "Right");

        private final int direction;
        private final String nameSuffix;

        ClickEditPose(int direction, String nameSuffix) {
            this.direction = direction;
            this.nameSuffix = nameSuffix;
        }

        int getDirection() {
            return direction;
        }

        String componentNameFor(JointType jointType) {
            // Locale.ENGLISH keeps the lower-casing independent of the default locale; under a
            // Turkish locale, for example, an 'I' would become a dotless i.
            return jointType.name().toLowerCase(Locale.ENGLISH) + nameSuffix;
        }
    }

    /**
     * The lists are filled only in the constructor, and the getters return these same lists, so a
     * caller that changes one changes the panel's list.
     */
    private final List<JointPositionIndicator> jointPositionIndicators = new ArrayList<>();
    private final List<JTextField> jointPositionFields = new ArrayList<>();
    private final List<JLabel> jointRevolutionLabels = new ArrayList<>();

    public JointPositionVectorPanel(ViewContext context, MoveTabRobotModel robotModel, PoseRequester poseRequester) {
        TextResource textResource = context.getTextResource(TextResource.class);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        for (JointType jointType : JointType.values()) {
            // The label key is built from the joint number, e.g. joint number 0 gives the key
            // "Joint_0_name".
            JointPositionPanel row = new JointPositionPanel(robotModel, poseRequester, jointType,
                    textResource.get("Joint_" + jointType.getJointNumber() + "_name"));
            jointPositionIndicators.add(row.getJointPositionIndicator());
            jointPositionFields.add(row.getJointPositionField());
            jointRevolutionLabels.add(row.getJointRevolutionLabel());
            add(row);
        }
        setBorder(new CardBorder(textResource.jointPosition()));
    }

    public List<JointPositionIndicator> getJointPositionIndicators() {
        return jointPositionIndicators;
    }

    public List<JTextField> getJointPositionFields() {
        return jointPositionFields;
    }

    public List<JLabel> getJointRevolutionLabels() {
        return jointRevolutionLabels;
    }
}
