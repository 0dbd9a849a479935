/*
 * Strategy for move-tab points that are 6D poses. setPosition overwrites the given pose in place
 * with the robot's current tool pose, adjusted by the TCP offset. On entry it hides the painted
 * joint targets. It supplies no shadow joint vector and no 3D component.
 */
package com.ur.move.internal.strategies;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.JointPaintStrategy;
import com.ur.move.MoveTabPanel;
import com.ur.move.MoveTabPointStrategy;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

public class Pose6dMoveTabStrategy implements MoveTabPointStrategy {
    @Override
    public boolean useStrategy(Object point) {
        return point instanceof Pose6d;
    }

    @Override
    public void setPosition(Object position, RobotState robotState) {
        // The caller's Pose6d is mutated through set rather than replaced, so every holder of that
        // object sees the new value.
        Pose6d target = (Pose6d) position;
        Pose6d controllerPose = new Pose6d(robotState.tool);
        // The tool pose from robotState is combined with robotState.tcpOffset, and a fresh Pose6d
        // is passed as the third argument.
        target.set(Pose6dTransformUtils.getPoseWithModifiedOffset(
                controllerPose,
                robotState.tcpOffset,
                new Pose6d()
        ));
    }

    @Override
    public void onEnter(Object point, JointPaintStrategy paintJointsStrategy, MoveTabPanel moveTabPanel) {
        // A pose has no joint vector to paint, so the joint targets are hidden rather than set.
        paintJointsStrategy.hideTargetPositions();
        moveTabPanel.showOkPanel();
    }

    @Override
    public void onExit() {}

    @Override
    public JointPositionVector getShadowJPV(Object position) {
        // Returns null, so callers must handle a missing shadow for pose points.
        return null;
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
