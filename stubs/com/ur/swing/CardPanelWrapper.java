// Stand-in for PolyScope's com.ur.swing.CardPanelWrapper: a card that shows another card and passes enter/exit on to it.
package com.ur.swing;

import java.awt.BorderLayout;

public class CardPanelWrapper<T extends CardPanel> extends CardPanel
{
  private final T card;

  public CardPanelWrapper(T card)
  {
    this.card = card;
    setLayout(new BorderLayout());
    add(card, BorderLayout.CENTER);
  }

  @Override
  public void enter(Object argument)
  {
    card.enter(argument);
  }

  @Override
  public Object exit()
  {
    return card.exit();
  }
}
