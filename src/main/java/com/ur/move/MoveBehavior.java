package com.ur.move;

/**
 * What the Move tab has set the robot doing while an arrow is held
 */
public enum MoveBehavior {
    /**
     * One value at a time; NO_MOVING means the arrows move nothing.
     */
    NO_MOVING,
    LINEAR_MOVING,
    JOINT_MOVING
}
