/*
 * Builds one joint's row on the move screen: left and right arrow labels that rotate the joint
 * while pressed, the joint name, a read-only degree field with its unit, a position indicator and
 * a revolution label. Each arrow is bound through LabelUtils with a SafetyModeIcon and a pressed
 * icon. Safety-mode change events are moved to the Swing event thread, where updateIcons retunes
 * both arrow icons and repaints the row.
 */
package com.ur.move;

import com.ur.monitor.model.JointType;
import com.ur.move.poseeditor.PoseRequester;
import com.ur.move.resources.LabelImageResource;
import com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.LabelUtils;
import com.ur.swing.units.Units;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.EnumMap;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class JointPositionPanel extends JPanel implements SafetyModeChangeService.SafetyModeListener {
    private final JointPositionIndicator jointPositionIndicator;
    private final JTextField jointPositionField;
    private final JLabel jointRevolutionLabel;
    private JLabel leftLabel;
    private JLabel rightLabel;
    /**
     * Three maps keyed by arrow direction hold the label, its safety icon and its pressed icon;
     * putInMaps fills all three together.
     */
    private EnumMap<JointPositionVectorPanel.ClickEditPose, JLabel> labelMap = new EnumMap<>(JointPositionVectorPanel.ClickEditPose.class);
    private EnumMap<JointPositionVectorPanel.ClickEditPose, Icon> safetyIconMap = new EnumMap<>(JointPositionVectorPanel.ClickEditPose.class);
    private EnumMap<JointPositionVectorPanel.ClickEditPose, Icon> selectedIconMap = new EnumMap<>(JointPositionVectorPanel.ClickEditPose.class);

    JointPositionPanel(final MoveTabRobotModel robotModel, final PoseRequester poseRequester, final JointType jointType, String name) {
        jointPositionIndicator = new JointPositionIndicator(jointType);

        jointPositionField = new JTextField();
        // The field is never typed into; the only way to edit it is the mouse listener added when
        // a poseRequester is given.
        jointPositionField.setFocusable(false);
        jointPositionField.setEditable(false);
        jointPositionField.setPreferredSize(new Dimension(100, 28));
        jointPositionField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Without a poseRequester the field only displays the value.
        if (poseRequester != null) {
            jointPositionField.addMouseListener(new PoseTextFieldMouseListener(poseRequester, jointPositionField, robotModel));
        }

        jointRevolutionLabel = new JLabel();

        leftLabel = new JLabel();
        // Names come from ClickEditPose.componentNameFor, so each arrow of each joint gets its own
        // component name.
        leftLabel.setName(JointPositionVectorPanel.ClickEditPose.LEFT.componentNameFor(jointType));
        rightLabel = new JLabel();
        rightLabel.setName(JointPositionVectorPanel.ClickEditPose.RIGHT.componentNameFor(jointType));


        JLabel nameLabel = new JLabel(name);

        putInMaps(JointPositionVectorPanel.ClickEditPose.LEFT, leftLabel, LabelImageResource.leftArrow3(),
                LabelImageResource.leftArrow3Yellow(), LabelImageResource.leftArrow3Selected());
        putInMaps(JointPositionVectorPanel.ClickEditPose.RIGHT, rightLabel, LabelImageResource.rightArrow3(),
                LabelImageResource.rightArrow3Yellow(), LabelImageResource.rightArrow3Selected());

        // Iterates every ClickEditPose constant, so each constant needs its entries from putInMaps
        // above. The press action rotates this joint by its joint number in the constant's
        // direction.
        for (final JointPositionVectorPanel.ClickEditPose direction : JointPositionVectorPanel.ClickEditPose.values()) {
            LabelUtils.bindIconButton(labelMap.get(direction), safetyIconMap.get(direction), selectedIconMap.get(direction),
                    new RotateWhilePressed(robotModel, jointType.getJointNumber(), direction.getDirection()));
        }

        GridBagConstraintsBuilder gbc = new GridBagConstraintsBuilder();
        setLayout(new GridBagLayout());

        add(leftLabel, gbc.createCollapsing(0, 0, 1, 1));
        add(rightLabel, gbc.createCollapsing(4, 0, 1, 1));
        add(nameLabel, gbc.createExpanding(1, 0));
        add(jointPositionField, gbc.createCollapsing(2, 0));
        add(new JLabel(Units.getText().unitDegrees()), gbc.createCollapsing(3, 0));
        add(jointPositionIndicator, gbc.createCollapsing(1, 1, 3, 1));
        // The defaults change after the other components are added, so only the revolution label
        // is centred and unfilled.
        gbc.setDefaultAnchor(GridBagConstraints.CENTER);
        gbc.setDefaultFill(GridBagConstraints.NONE);
        add(jointRevolutionLabel, gbc.createCollapsing(0, 2, 5, 1));

        // Subscribes the row to safety-mode changes handled by safetyModeChanged.
        EventNotificationService.register(this, SafetyModeChangeService.SafetyModeListener.class, this);
    }

    JointPositionIndicator getJointPositionIndicator() {
        return jointPositionIndicator;
    }

    JTextField getJointPositionField() {
        return jointPositionField;
    }

    JLabel getJointRevolutionLabel() {
        return jointRevolutionLabel;
    }

    JLabel getLeftLabel() {
        return leftLabel;
    }

   JLabel getRightLabel() {
        return rightLabel;
    }

    /**
     * Casts each stored icon back to SafetyModeIcon, which is what putInMaps stored.
     */
    void updateIcons(SafetyMode safetyMode) {
        for (JointPositionVectorPanel.ClickEditPose direction : JointPositionVectorPanel.ClickEditPose.values()) {
            ((SafetyModeIcon) safetyIconMap.get(direction)).setSafetyMode(safetyMode);
        }
        repaint();
    }

    private void putInMaps(JointPositionVectorPanel.ClickEditPose direction, JLabel jLabel, Icon blueIcon, Icon yellowIcon, Icon selectedIcon) {
        labelMap.put(direction, jLabel);
        // The icon starts in NORMAL mode and keeps it until the first updateIcons call.
        safetyIconMap.put(direction, new SafetyModeIcon(blueIcon, yellowIcon, SafetyMode.NORMAL));
        selectedIconMap.put(direction, selectedIcon);
    }

    /**
     * Only the new mode is used; the update runs later on the Swing event thread because it
     * changes components.
     */
    public void safetyModeChanged(SafetyMode oldValue, final SafetyMode newValue) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateIcons(newValue);
            }
        });
    }
}
