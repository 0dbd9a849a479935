/*
 * Stacks a tool position panel above a joint position vector panel, both built from the same view
 * context, robot model and pose requester. The getters delegate to those two subpanels, so callers
 * reach the text fields, joint indicators and revolution labels through this panel. Feature pose
 * updates go only to the tool position panel.
 */
package com.ur.move;

import com.ur.monitor.model.Pose6d;
import com.ur.move.poseeditor.PoseRequester;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.G5LookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PositionPanel extends JPanel {

    private final ToolPositionPanel toolPositionPanel;
    private final JointPositionVectorPanel jointPositionVectorPanel;

    public PositionPanel(ViewContext context, MoveTabRobotModel robotModel, PoseRequester poseRequester) {
        toolPositionPanel = new ToolPositionPanel(context, robotModel, poseRequester);
        jointPositionVectorPanel = new JointPositionVectorPanel(context, robotModel, poseRequester);

        setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BorderLayout(5,5));  // hgap, vgap
        // Preferred and minimum width are both 380, so layouts that honor the minimum size do not
        // make the panel narrower.
        setPreferredSize(new Dimension(380, -1));
        setMinimumSize(new Dimension(380, -1));
        setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);
        add(toolPositionPanel.getPanel(), BorderLayout.NORTH);
        add(jointPositionVectorPanel, BorderLayout.CENTER);
    }
    
    public List<JTextField> getToolPositionFields(){
        return toolPositionPanel.getToolPositionFields();
    }
    
    public List<JointPositionIndicator> getJointPositionIndicators(){
        return jointPositionVectorPanel.getJointPositionIndicators();
    }
    
    public List<JTextField> getJointPositionFields(){
        return jointPositionVectorPanel.getJointPositionFields();
    }
    
    public List<JLabel> getJointRevolutionLabels(){
        return jointPositionVectorPanel.getJointRevolutionLabels();
    }

    /**
     * Only the tool panel receives the feature pose; the joint panel is unaffected.
     */
    public void updateFeaturePose(Pose6d featurePose) {
        toolPositionPanel.updateFeaturePose(featurePose);
    }

    public ToolPositionPanel getToolPositionPanel() {
        return toolPositionPanel;
    }
    
    public JointPositionVectorPanel getJointPositionVectorPanel() {
        return jointPositionVectorPanel;
    }
    
}
