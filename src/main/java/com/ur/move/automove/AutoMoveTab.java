/*
 * Card wrapper that hosts an AutoMoveTabPanel and takes its name from the localized auto-move tab
 * text.
 */
package com.ur.move.automove;

import com.ur.move.resources.TextResource;
import com.ur.swing.CardPanelWrapper;

import javax.inject.Inject;

public class AutoMoveTab extends CardPanelWrapper<AutoMoveTabPanel>
{
   public static final double AUTO_MOVE_EPSILON        = 0.005;
   /**
    * Each button identifier is suffixed with this class's simple name, so CONTINUE_BUTTON becomes
    * continueButton.AutoMoveTab; the done panel stores these as each action's InternalName.
    */
   public static final String AUTO_MOVE_BUTTON         = "autoMoveButton." + AutoMoveTab.class.getSimpleName();
   public static final String MANUAL_MOVE_BUTTON       = "manualMoveButton." + AutoMoveTab.class.getSimpleName();
   public static final String CONTINUE_BUTTON          = "continueButton." + AutoMoveTab.class.getSimpleName();
   public static final String EXIT_BUTTON              = "exit." + AutoMoveTab.class.getSimpleName();

   @Inject
   AutoMoveTab(AutoMoveTabPanel subPanel, TextResource textResource)
   {
      super(subPanel);
      setName(textResource.tabAutomove());
   }

}
