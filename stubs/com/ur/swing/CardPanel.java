// Stand-in for PolyScope's com.ur.swing.CardPanel: a card in the navigation stack of the ancestor FlipManager.
package com.ur.swing;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CardPanel extends JPanel
{
  public CardPanel()
  {
  }

  public void enter(Object argument)
  {
  }

  public Object exit()
  {
    return null;
  }

  public FlipManager getFlipManager()
  {
    return (FlipManager) SwingUtilities.getAncestorOfClass(FlipManager.class, this);
  }

  public void stackCurrentCardAndSwitchTo(Class<?> cardClass, Object argument)
  {
    requireFlipManager().stackCurrentCardAndSwitchTo(cardClass, argument);
  }

  public void navigateBack()
  {
    requireFlipManager().navigateBack();
  }

  private FlipManager requireFlipManager()
  {
    FlipManager flipManager = getFlipManager();
    if (flipManager == null)
      throw new IllegalStateException(getClass().getName() + " is not shown inside a FlipManager");
    return flipManager;
  }
}
