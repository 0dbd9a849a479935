package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

/**
 * Handles one kind of point that the Move tab is entered with, and hands the robot position back into it on OK
 */
public interface MoveTabPointStrategy {

    boolean useStrategy(Object point);

    void setPosition(Object position, RobotState robotState);

    void onEnter(Object point, JointPaintStrategy paintJointsStrategy, MoveTabPanel moveTabPanel);

    void onExit();

    JointPositionVector getShadowJPV(Object position);

    boolean hasVisualComponent();

    J3DComponent getComponent();
}
