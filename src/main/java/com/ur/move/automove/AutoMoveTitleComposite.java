package com.ur.move.automove;

public class AutoMoveTitleComposite
{
   public Object o;
   public String title;

   public AutoMoveTitleComposite(Object o, String title)
   {
      this.o = o;
      this.title = title;
   }
}
