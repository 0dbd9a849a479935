/*
 * Shows the done panel with a Step button, a stand-clear warning naming Step and a Cancel button.
 * Pressing Step first signals continue to the bound AutoMoveDone and then steps the program on the
 * dashboard. createPanel must run before tpButtonPressed, which fires the step action that
 * createPanel creates.
 */
package com.ur.move.automove;

import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.swing.URFontFactory;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.G5LookAndFeel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;

@Singleton
public class AutoMoveAndStep extends AutoMoveContinuePanel
{
   private final ProgramUiControl dashBoard;
   /**
    * Null until createPanel runs.
    */
   private StepButtonAction stepButtonAction;

   @Inject
   public AutoMoveAndStep(WidgetFactory widgetFactory, TextResource textResource, URFontFactory fontFactory, ProgramUiControl dashBoard)
   {
      super(widgetFactory, textResource, fontFactory);
      this.dashBoard = dashBoard;
   }

   public JPanel createPanel()
   {
      stepButtonAction = new StepButtonAction();
      appendButton(stepButtonAction);
      appendWarning(textResource.Step());
      appendButton(new ExitButtonAction());
      setBackground(G5LookAndFeel.DEFAULT_BACKGROUND);
      return this;
   }

   public String getDescription()
   {
      return textResource.OnTargetStartMovingDescription(textResource.Step());
   }

   public void tpButtonPressed()
   {
      // Runs the same continue-then-step sequence as a click, through a synthetic event with an
      // empty command.
      stepButtonAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
   }

   private class StepButtonAction extends ContinueButtonAction {
      private StepButtonAction()
      {
         putValue(Action.NAME, textResource.Step());
         // Painting and height are delegated to the step icon, while the width is reported 10
         // pixels wider; a 24-pixel icon reports 34.
         putValue(Action.SMALL_ICON, new Icon()
         {
            private final Icon icon = ImageResource.stepIcon();
            public void paintIcon(Component c, Graphics g, int x, int y)
            {
               icon.paintIcon(c, g, x, y);
            }

            // leave a small gap after the icon
            public int getIconWidth()
            {
               return icon.getIconWidth() + 10;
            }

            public int getIconHeight()
            {
               return icon.getIconHeight();
            }
         });
      }

      public void actionPerformed(ActionEvent actionEvent)
      {
         // Continue is signalled to the bound AutoMoveDone before the dashboard steps the program,
         // so bind must have been called first.
         super.actionPerformed(actionEvent);
         dashBoard.stepProgram();
      }
   }

}
