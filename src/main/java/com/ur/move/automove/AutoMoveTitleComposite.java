/*
 * Pairs a target object with a title; AutoMoveActionResult passes one as the parameter when
 * switching cards.
 */
package com.ur.move.automove;

public class AutoMoveTitleComposite
{
   public Object target;
   public String title;

   public AutoMoveTitleComposite(Object target, String title)
   {
      this.target = target;
      this.title = title;
   }
}
