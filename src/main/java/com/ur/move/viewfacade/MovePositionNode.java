package com.ur.move.viewfacade;

/**
 * A program node holding a position, as seen by the pose editor
 */
public interface MovePositionNode {

    /**
     * Lets the pose editor reach the node that defines the motion.
     */
    MoveMotionDefiningNode getMotionDefiningNode();
}
