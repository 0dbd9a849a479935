// Stand-in for PolyScope's com.ur.swing.SwitchSupport: read access to a FlipManager's navigation stack.
package com.ur.swing;

import java.util.Collection;

public class SwitchSupport
{
  private final Collection<CardPanel> stack;

  SwitchSupport(Collection<CardPanel> stack)
  {
    this.stack = stack;
  }

  public boolean hasCardPanelInStack(Class<?> cardClass)
  {
    for (CardPanel card : stack)
    {
      if (cardClass.isInstance(card))
        return true;
    }
    return false;
  }
}
