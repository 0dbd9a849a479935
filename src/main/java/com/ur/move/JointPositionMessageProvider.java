/*
 * Supplies a warning text for a given joint vector and tool pose.
 */
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

public interface JointPositionMessageProvider {
    public String getWarningMessage(JointPositionVector jpv, Pose6d tcp);
}
