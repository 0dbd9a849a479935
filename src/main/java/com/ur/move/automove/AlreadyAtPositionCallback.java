/*
 * Declares one callback that receives a node title together with an AutoMoveCallback.
 */
package com.ur.move.automove;

import com.ur.polyscope.move.AutoMoveCallback;

public interface AlreadyAtPositionCallback
{
   void call(String nodeTitle, AutoMoveCallback autoMoveCallback);
}
