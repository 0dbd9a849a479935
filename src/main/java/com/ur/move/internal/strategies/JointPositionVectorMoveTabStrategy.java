/*
 * Strategy for move-tab points that are joint position vectors. The vector itself drives the joint
 * targets that are painted, and it serves as the shadow position. It adds no 3D component.
 */
package com.ur.move.internal.strategies;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.move.JointPaintStrategy;
import com.ur.move.MoveTabPanel;
import com.ur.move.MoveTabPointStrategy;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

public class JointPositionVectorMoveTabStrategy implements MoveTabPointStrategy {
    @Override
    public boolean useStrategy(Object point) {
        // The instanceof check is what allows onEnter and getShadowJPV to cast the point without a
        // further check.
        return point instanceof JointPositionVector;
    }

    /**
     * Nothing is written back, because a joint vector point is not derived from the robot state
     * here.
     */
    @Override
    public void setPosition(Object position, RobotState robotState) {
    }

    @Override
    public void onEnter(Object point, JointPaintStrategy paintJointsStrategy, MoveTabPanel moveTabPanel) {
        // The painted joint targets are set to the selected vector before the OK panel is shown.
        paintJointsStrategy.setTargetPositions((JointPositionVector) point);
        moveTabPanel.showOkPanel();
    }

    @Override
    public void onExit() {}

    @Override
    public JointPositionVector getShadowJPV(Object position) {
        return (JointPositionVector) position;
    }

    @Override
    public boolean hasVisualComponent() {
        return false;
    }

    @Override
    public J3DComponent getComponent() {
        return null;
    }
}
