// Stand-in for PolyScope's com.ur.swing.g5.CardBorder: the G5 card frame with a title.
package com.ur.swing.g5;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class CardBorder extends TitledBorder
{
  public CardBorder(String title)
  {
    super(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(G5LookAndFeel.BETWEEN_CARD_COLOR, 1),
        BorderFactory.createEmptyBorder(4, 8, 8, 8)), title);
  }
}
