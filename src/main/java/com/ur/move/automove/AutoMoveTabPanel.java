/*
 * Abstract card wrapper around a single CardPanel, letting the G3 and G5 layouts plug in their own
 * sub panels.
 */
package com.ur.move.automove;

import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelWrapper;

public abstract class AutoMoveTabPanel extends CardPanelWrapper<CardPanel>
{
   public AutoMoveTabPanel(CardPanel wrappedCard)
   {
      super(wrappedCard);
   }
}
