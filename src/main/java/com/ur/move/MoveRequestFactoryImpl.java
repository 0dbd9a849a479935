/*
 * Wraps a move target and its AutoMoveCallback in a MoveRequestImpl. Each request carries exactly
 * one target, either a joint configuration or a tool pose, and the other slot is null.
 */
package com.ur.move;

import com.ur.polyscope.move.AutoMoveCallback;
import com.ur.polyscope.move.MoveRequest;
import com.ur.polyscope.move.MoveRequestFactory;
import com.ur.polyscope.valueobjects.value.JointConfiguration;
import com.ur.polyscope.valueobjects.value.ToolPosition;

public class MoveRequestFactoryImpl implements MoveRequestFactory {

    @Override
    public MoveRequest createMoveRequest(JointConfiguration jointConfiguration, AutoMoveCallback callback) {
        return new MoveRequestImpl(jointConfiguration, null, callback);
    }

    @Override
    public MoveRequest createMoveRequest(ToolPosition pose, AutoMoveCallback callback) {
        return new MoveRequestImpl(null, pose, callback);
    }
}
