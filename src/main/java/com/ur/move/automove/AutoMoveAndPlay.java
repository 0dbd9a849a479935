/*
 * Shows the done panel with a Play button once the robot is on target, plus a stand-clear warning
 * naming Play and a Cancel button. Pressing Play first signals continue to the bound AutoMoveDone
 * and then starts the program on the dashboard. createPanel must run before tpButtonPressed or
 * updateActionName, since both use the play action it creates. updateActionName relabels the play
 * button with the starting node title, shortened to a fixed length.
 */
package com.ur.move.automove;

import com.ur.lang.StringUtils;
import com.ur.move.StartingNodeTitle;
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
public class AutoMoveAndPlay extends AutoMoveContinuePanel
{
   /**
    * Size limit passed to the string helper when shortening the starting node title for the button
    * label.
    */
   private static final int TRUNCATE_LENGTH = 20;

   private final ProgramUiControl dashBoard;
   private final StartingNodeTitle startingNodeTitle;

   /**
    * Protected so AutoMoveAndPlayWith3PE can create its own instance without adding it as a
    * button; it stays null until createPanel runs.
    */
   protected PlayButtonAction playButtonAction;

   @Inject
   public AutoMoveAndPlay(WidgetFactory widgetFactory, TextResource textResource, URFontFactory fontFactory, ProgramUiControl dashBoard, StartingNodeTitle startingNodeTitle)
   {
      super(widgetFactory, textResource, fontFactory);
      this.dashBoard = dashBoard;
      this.startingNodeTitle = startingNodeTitle;
   }

   public JPanel createPanel()
   {
      // Rows come from each append method's grid position (play in row 0, warning in row 1, Cancel
      // in row 2), so the call order here does not move them.
      playButtonAction = new PlayButtonAction();
      appendButton(playButtonAction);
      appendWarning(textResource.Play());
      appendButton(new ExitButtonAction());
      setBackground(G5LookAndFeel.DEFAULT_BACKGROUND);
      return this;
   }

   public String getTitle()
   {
      return textResource.tabAutomoveTitlePlay();
   }

   public Icon getIcon()
   {
      return ImageResource.playIcon();
   }

   public String getDescription()
   {
      return textResource.OnTargetStartMovingDescription(textResource.Play());
   }

   @Override
   public void tpButtonPressed()
   {
      // Routes tpButtonPressed through the play action with a synthetic event, so it runs the same
      // continue-then-play sequence as a click.
      playButtonAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
   }

   public void updateActionName()
   {
      // The HTML wrapper lets the label break onto two lines: the play-from text and a colon, then
      // the title shortened by the string helper to TRUNCATE_LENGTH.
      String text = "<html>" + textResource.tabAutomoveTitlePlayFrom() + ":<br>" + truncate(startingNodeTitle.getStartingNodeTitle()) + "</html>";
      playButtonAction.updateName(text);
   }

   private String truncate(String input) {
      return StringUtils.safeLimitedSizeStringWithDots(TRUNCATE_LENGTH, input);
   }

   class PlayButtonAction extends ContinueButtonAction
   {
      PlayButtonAction()
      {
         putValue(Action.NAME, textResource.Play());
         // Painting and height are delegated to the play icon; only the reported width differs.
         putValue(Action.SMALL_ICON, new Icon()
         {
            private final Icon icon = ImageResource.playIcon();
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

      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
         // Continue is signalled to the bound AutoMoveDone before the program is started, so bind
         // must have been called first.
         super.actionPerformed(actionEvent);
         dashBoard.playProgram();
      }

      void updateName(String text)
      {
         putValue(Action.NAME, text);
      }
   }

}
