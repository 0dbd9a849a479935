/*
 * Carries the outcome of a move request: the joint position the robot should reach, the UI
 * extension that drives the done panel, and an optional node title. requestToMoveTo wraps this
 * result and the title in an AutoMoveTitleComposite. It passes that composite to the flip manager,
 * which stacks the current card and switches to the AutoMoveTab card.
 */
package com.ur.move.automove;

import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.viewfacade.program.ProgramActionResult;
import com.ur.swing.FlipManager;
import com.ur.util.logging.Log;

public class AutoMoveActionResult implements ProgramActionResult
{
   private final JointPositionVector desiredPosition;
   private final String nodeTitle;
   private AutoMoveDoneUiExtension autoMoveDoneUiExtension;

   /**
    * The two-argument form leaves the node title null, so the composite built later carries a null
    * title.
    */
   AutoMoveActionResult(JointPositionVector jointPositionVector, AutoMoveDoneUiExtension autoMoveDoneUiExtension)
   {
      this(jointPositionVector, autoMoveDoneUiExtension, null);
   }

   AutoMoveActionResult(JointPositionVector jointPositionVector, AutoMoveDoneUiExtension autoMoveDoneUiExtension,
                        String nodeTitle)
   {
      desiredPosition = jointPositionVector;
      this.autoMoveDoneUiExtension = autoMoveDoneUiExtension;
      this.nodeTitle = nodeTitle;
   }

   public JointPositionVector getDesiredPosition()
   {
      return desiredPosition;
   }

   public AutoMoveDoneUiExtension getAutoMoveDoneUiExtension()
   {
      return autoMoveDoneUiExtension;
   }

   public void requestToMoveTo(FlipManager flipManager)
   {
      // A missing manager is logged and ignored rather than thrown, so no card switch happens.
      if(flipManager == null)
      {
         Log.error("FlipManager was not passed in");
      }
      else
      {
         // The composite is the parameter given to the AutoMoveTab card, and the current card is
         // stacked before the switch.
         flipManager.stackCurrentCardAndSwitchTo(AutoMoveTab.class, new AutoMoveTitleComposite(this, nodeTitle));
      }
   }
}
