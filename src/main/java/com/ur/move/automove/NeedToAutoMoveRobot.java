/*
 * Turns a move request, made of joint positions and a node title, into an AutoMoveActionResult.
 */
package com.ur.move.automove;

import com.ur.monitor.model.JointPositionVector;

public interface NeedToAutoMoveRobot
{
   AutoMoveActionResult moveTo(JointPositionVector jointPositionVector, String nodeTitle);
}
