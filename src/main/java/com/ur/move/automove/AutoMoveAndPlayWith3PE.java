/*
 * Variant of the play panel that adds no on-screen Play button, only the stand-clear warning and
 * Cancel, and whose description points to the TP button instead. The play action is still created,
 * so the inherited tpButtonPressed can fire it to continue the move and start the program.
 */
package com.ur.move.automove;

import com.ur.move.StartingNodeTitle;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.swing.URFontFactory;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.G5LookAndFeel;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JPanel;

@Singleton
public class AutoMoveAndPlayWith3PE extends AutoMoveAndPlay
{

   @Inject
   public AutoMoveAndPlayWith3PE(WidgetFactory widgetFactory, TextResource textResource, URFontFactory fontFactory, ProgramUiControl dashBoard, StartingNodeTitle startingNodeTitle)
   {
      super(widgetFactory, textResource, fontFactory, dashBoard, startingNodeTitle);
   }

   public JPanel createPanel()
   {
      // Created but not appended, because tpButtonPressed and updateActionName still need it to be
      // non-null.
      playButtonAction = new PlayButtonAction();
      appendWarning(textResource.Play());
      appendButton(new ExitButtonAction());
      setBackground(G5LookAndFeel.DEFAULT_BACKGROUND);
      return this;
   }

   public String getDescription()
   {
      return textResource.TPButtonOnTargetStartMovingDescription(textResource.Play());
   }
}
