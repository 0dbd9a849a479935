/*
 * Auto-move tab layout that wraps the G5 sub panel without adding a toolbar.
 */
package com.ur.move.automove;

import javax.inject.Inject;

public class G5AutoMoveTabPanel extends AutoMoveTabPanel
{
   @Inject
   public G5AutoMoveTabPanel(G5AutoMoveTabSubPanel subPanel)
   {
      super(subPanel);
   }
}
