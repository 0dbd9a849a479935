/*
 * Receives the done panel's two outcomes, continue or exit, each fired by its button action.
 */
package com.ur.move.automove;

public interface AutoMoveDone
{
   void continuePressed();

   void exitPressed();
}
