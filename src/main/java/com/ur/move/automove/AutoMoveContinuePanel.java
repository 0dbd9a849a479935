/*
 * Base panel shown after an auto move. It builds buttons from actions and lays them out in one
 * GridBag column: the primary button in row 0, an optional stand-clear warning in row 1 and Cancel
 * in row 2. Button actions forward to an AutoMoveDone supplied through bind, so bind must come
 * before any press. As a NeedToAutoMoveRobot it wraps each move request in an AutoMoveActionResult
 * that points back to this panel. Subclasses override createPanel, the label methods and
 * tpButtonPressed to swap in play or step behaviour.
 */
package com.ur.move.automove;

import com.ur.monitor.model.JointPositionVector;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.swing.URFontFactory;
import com.ur.swing.WidgetFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@Singleton
public class AutoMoveContinuePanel extends JPanel implements AutoMoveDoneUiExtension, NeedToAutoMoveRobot
{
   protected final TextResource textResource;
   private final URFontFactory fontFactory;
   private final WidgetFactory widgetFactory;

   /**
    * Set by bind; every button action dereferences it, so a press before bind throws a
    * NullPointerException.
    */
   private AutoMoveDone autoMoveDone;
   /**
    * Set only by this class's createPanel; the play and step subclasses override createPanel and
    * tpButtonPressed, so it stays null there.
    */
   private ContinueButtonAction continueButtonAction;

   @Inject
   public AutoMoveContinuePanel(WidgetFactory widgetFactory, TextResource textResource, URFontFactory fontFactory)
   {
      this.widgetFactory = widgetFactory;
      this.textResource = textResource;
      this.fontFactory = fontFactory;
      // GridBag lets each append method place its component by explicit row in column 1.
      setLayout(new GridBagLayout());
   }

   public void bind(AutoMoveDone autoMoveDone)
   {
      this.autoMoveDone = autoMoveDone;
   }

   /**
    * The base layout adds only a Continue button, with no warning row and no Cancel row.
    */
   public JPanel createPanel()
   {
      continueButtonAction = new ContinueButtonAction();
      appendButton(continueButtonAction);
      return this;
   }

   /**
    * No-op hook; AutoMoveAndPlay overrides it to relabel its button.
    */
   public void updateActionName()
   {
   }

   /**
    * Returns a new Dimension on each call so each size setter gets its own instance; every button
    * is fixed at 320 by 70.
    */
   private static Dimension createButtonDimension()
   {
      return new Dimension(320, 70);
   }

   public String getTitle()
   {
      return textResource.tabAutomoveTitle();
   }

   public Icon getIcon()
   {
      return null;
   }

   public String getDescription()
   {
      return textResource.TargetPosition();
   }

   public void tpButtonPressed()
   {
      // Requires createPanel first, since the continue action is created there.
      continueButtonAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
   }

   /**
    * The overload is chosen by static type: PlayButtonAction and StepButtonAction are
    * ContinueButtonActions and land in row 0, while an ExitButtonAction goes to row 2.
    */
   void appendButton(ContinueButtonAction continueButtonAction)
   {
      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 1;
      gb.gridy = 0;
      gb.anchor = GridBagConstraints.NORTH;

      final JButton continueButton = widgetFactory.createButton(continueButtonAction);
      // Minimum, preferred and maximum are set equal so the layout can neither stretch nor shrink
      // the button.
      continueButton.setMaximumSize(createButtonDimension());
      continueButton.setPreferredSize(createButtonDimension());
      continueButton.setMinimumSize(createButtonDimension());
      add(continueButton, gb);
   }

   void appendButton(ExitButtonAction exitButtonAction)
   {
      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 1;
      gb.gridy = 2;
      // The 20-pixel top inset separates Cancel from the warning row above it.
      gb.insets = new Insets(20, 0, 0, 0);
      gb.anchor = GridBagConstraints.NORTH;

      final JButton exitButton = widgetFactory.createButton(exitButtonAction);
      exitButton.setMaximumSize(createButtonDimension());
      exitButton.setPreferredSize(createButtonDimension());
      exitButton.setMinimumSize(createButtonDimension());
      add(exitButton, gb);
   }

   void appendWarning(String button)
   {
      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 1;
      gb.gridy = 1;
      gb.insets = new Insets(5, 0, 0, 0);
      gb.anchor = GridBagConstraints.CENTER;

      // The given button text is embedded in the warning message, for example the Play label on
      // the play panel.
      JLabel warningLabel = new JLabel(textResource.StandClearWarning(button));
      warningLabel.setIcon(ImageResource.formWarning());
      warningLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Size.SMALL));
      warningLabel.setHorizontalAlignment(SwingConstants.CENTER);
      // Fixed at 400 by 20 so the label size does not follow its text length.
      warningLabel.setMaximumSize(new Dimension(400, 20));
      warningLabel.setPreferredSize(new Dimension(400, 20));
      warningLabel.setMinimumSize(new Dimension(400, 20));
      add(warningLabel, gb);
   }

   @Override
   public AutoMoveActionResult moveTo(JointPositionVector jointPositionVector, String nodeTitle)
   {
      // The result references this panel, so the auto-move card later uses this same panel as its
      // done UI.
      return new AutoMoveActionResult(jointPositionVector, this, nodeTitle);
   }

   class ContinueButtonAction extends AbstractAction
   {
      ContinueButtonAction()
      {
         putValue(Action.NAME, textResource.Continue());
         // InternalName tags the action with an AutoMoveTab constant, giving the button an
         // identifier separate from its displayed label.
         putValue("InternalName", AutoMoveTab.CONTINUE_BUTTON);
      }

      public void actionPerformed(ActionEvent actionEvent)
      {
         // Hands control to the bound AutoMoveDone; the play and step actions issue their program
         // command after this call.
         autoMoveDone.continuePressed();
      }
   }

   class ExitButtonAction extends AbstractAction
   {
      ExitButtonAction()
      {
         putValue(Action.NAME, textResource.Cancel());
         putValue(Action.SMALL_ICON, ImageResource.gtkCancel());
         putValue("InternalName", AutoMoveTab.EXIT_BUTTON);
      }

      public void actionPerformed(ActionEvent e)
      {
         autoMoveDone.exitPressed();
      }
   }
}
