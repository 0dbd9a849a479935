/*
 * Auto-move tab layout that also puts the sub panel's exit button into a toolbar card. The card is
 * registered once at construction and shown each time the tab is entered. All tool panels are
 * cleared when the tab exits.
 */
package com.ur.move.automove;

import com.ur.swing.ToolbarSite;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.inject.Inject;
import javax.swing.JPanel;

public class G3AutoMoveTabPanel extends AutoMoveTabPanel
{
   public static final String EXIT_CARD = "AutomaticMovePanel.ExitCard";
   private final ToolbarSite toolbarSite;

   @Inject
   public G3AutoMoveTabPanel(G3AutoMoveTabSubPanel autoMoveTabSubPanel, ToolbarSite toolbarSite)
   {
      super(autoMoveTabSubPanel);
      this.toolbarSite = toolbarSite;

      JPanel exitPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      // The width is fixed at 150 and the height is zero, so the height is left to the toolbar
      // layout.
      exitPanel.setPreferredSize(new Dimension(150, 0));
      exitPanel.add(autoMoveTabSubPanel.getExitButton());

      toolbarSite.addToolPanel(EXIT_CARD, exitPanel);
   }

   @Override
   public void enter(Object param)
   {
      super.enter(param);
      toolbarSite.showCard(G3AutoMoveTabPanel.EXIT_CARD);
   }

   @Override
   public Object exit()
   {
      final Object o = super.exit();
      // This clears every tool panel, not only the exit card, and it runs after the wrapped exit
      // result is taken.
      toolbarSite.clearToolPanels();
      return o;
   }
}
