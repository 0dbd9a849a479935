package com.ur.move.viewfacade;

/**
 * The move node that defines the motion, and the TCP, of the positions below it
 */
public interface MoveMotionDefiningNode {

    TcpReference getTcpReference();

    interface TcpReference {
        Object dereference();
    }
}
