/*
 * Contract for a panel shown after an auto move: it is bound to an AutoMoveDone, builds its panel
 * and supplies its title, icon and description.
 */
package com.ur.move.automove;

import javax.swing.Icon;
import javax.swing.JPanel;

public interface AutoMoveDoneUiExtension
{
   void bind(AutoMoveDone autoMoveDone);

   void updateActionName();

   JPanel createPanel();

   String getTitle();

   Icon getIcon();

   String getDescription();

   void tpButtonPressed();
}
