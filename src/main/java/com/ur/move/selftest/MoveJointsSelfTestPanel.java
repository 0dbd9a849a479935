/*
 * Builds a joint panel with no pose requester, plus a JointPaintStrategy over that panel's
 * indicators, angle fields and revolution labels, and keeps them live. On each robot-state
 * notification the strategy sets the positions, paints the angle text and paints the joint limits.
 * getPanel returns this panel itself.
 */
package com.ur.move.selftest;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.move.JointPaintStrategy;
import com.ur.move.JointPositionVectorPanel;
import com.ur.move.MoveTabRobotModel;
import com.ur.polyscope.move.JointPositionMovePanel;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.ViewContext;
import com.ur.util.event.EventNotificationService;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The joint arrows of the Move tab, for PolyScope's self-test
 */
public class MoveJointsSelfTestPanel extends JPanel implements JointPositionMovePanel {

    @Inject
    public MoveJointsSelfTestPanel(ViewContext viewContext, MoveTabRobotModel robotModel,
                                   JointPositionRangeProvider rangeProvider, JointConfigurationSettings settings) {
        JointPositionVectorPanel jointPanel = new JointPositionVectorPanel(viewContext, robotModel, null);
        // The arrays keep the panel's JointType order, so element i of each array is the same
        // joint.
        final JointPaintStrategy paintJointsStrategy = new JointPaintStrategy(rangeProvider,
                jointPanel.getJointPositionIndicators().toArray(new JointPositionIndicator[0]),
                jointPanel.getJointPositionFields().toArray(new JTextField[0]), new JTextField[0],
                jointPanel.getJointRevolutionLabels().toArray(new JLabel[0]));
        paintJointsStrategy.setConfigurationSettings(settings);
        setLayout(new BorderLayout());
        add(jointPanel, BorderLayout.CENTER);

        // Registration happens in the constructor, so states arrive as soon as the panel is built,
        // whether or not it is shown.
        EventNotificationService.register(this, RobotStateListener.class, new RobotStateListener() {
            @Override
            public void updateRobotState(RobotState rs) {
                paintJointsStrategy.setPositionsValues(rs.jointPosition);
                // Reduced mode is read from each state, so the text and limits follow a switch
                // into or out of reduced mode at the next notification.
                paintJointsStrategy.paintJointText(rs.jointPosition, rs.reducedModeActive);
                paintJointsStrategy.paintJointLimits(rs.reducedModeActive, false);
            }
        });
    }

    @Override
    public JComponent getPanel() {
        return this;
    }
}
