/*
 * Holds a move target and the callback to report to, unchanged after construction. As built by
 * MoveRequestFactoryImpl, exactly one of the two targets is non-null, which tells a joint target
 * from a pose target. The constructor itself checks nothing, so direct callers may pass both
 * targets or neither.
 */
package com.ur.move;

import com.ur.polyscope.move.AutoMoveCallback;
import com.ur.polyscope.move.MoveRequest;
import com.ur.polyscope.valueobjects.value.JointConfiguration;
import com.ur.polyscope.valueobjects.value.ToolPosition;

public class MoveRequestImpl implements MoveRequest {
    private final JointConfiguration targetJointConfiguration;
    private final ToolPosition targetPose;
    private final AutoMoveCallback callback;

    public MoveRequestImpl(JointConfiguration targetJointConfiguration, ToolPosition targetPose, AutoMoveCallback callback) {
        this.targetJointConfiguration = targetJointConfiguration;
        this.targetPose = targetPose;
        this.callback = callback;
    }

    @Override
    public JointConfiguration getTargetJointConfiguration() {
        return targetJointConfiguration;
    }

    @Override
    public ToolPosition getTargetPose() {
        return targetPose;
    }

    @Override
    public AutoMoveCallback getCallback() {
        return callback;
    }
}
