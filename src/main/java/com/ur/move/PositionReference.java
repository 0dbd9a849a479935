/*
 * Describes an object that carries a position in several forms: a joint vector, a tool position
 * and axis-angle, a pose, and a linked Position. The position can be set from explicit values,
 * from a robot state or from a pose request. It also has the Positional and NamedEntity contracts.
 */
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.poseeditor.PoseRequest;
import com.ur.polyscope.program.nodes.move.Positional;
import com.ur.polyscope.viewfacade.naming.NamedEntity;

import javax.vecmath.Point3d;

public interface PositionReference extends Positional, NamedEntity{
  
    public JointPositionVector getJointPositionVector();
    
    public Point3d getToolPosition();
    
    public Point3d getToolAxisAngle();
    
    public Pose6d getPose6d();
    
    public Position getPositionReference();
    
    public void setPositionReference(Position posRef);

    void setPosition(JointPositionVector jointPositions, Point3d tool, Point3d toolAngle);

    void setPositionFrom(RobotState robotState);

    void setPositionFrom(PoseRequest poseRequest);

}
