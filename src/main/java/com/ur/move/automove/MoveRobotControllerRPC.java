package com.ur.move.automove;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.util.logging.Log;

import javax.inject.Inject;

public class MoveRobotControllerRPC
{
   private static final String INKOGNITO = "inkognito";

   private JointConfigurationSettings jointConfigurationSettings;
   private ControllerInterface controllerInterface;

   @Inject
   public MoveRobotControllerRPC(JointConfigurationSettings jointConfigurationSettings,
                                 ControllerInterface controllerInterface)
   {
      this.jointConfigurationSettings = jointConfigurationSettings;
      this.controllerInterface = controllerInterface;
   }

   public void sendSetRealRobot()
   {
      // Scripts are sent as text, with each command ending in a newline.
      controllerInterface.runScript("set real\n");
   }

   public void sendSetSimulatedRobot()
   {
      controllerInterface.runScript("set sim\n");
   }

   /**
    * Loops forever: each pass resets to the initial position and moves to the target again, so the
    * simulated motion repeats.
    */
   public void sendSimulatedRobotProgram(JointPositionVector initialPosition, JointPositionVector targetPosition)
   {
      StringBuffer s = new StringBuffer();
      s.append("def " + INKOGNITO + "():\n");
      s.append("  while True:\n");
      // Positions are written via JointPositionVector.toString, which must produce script syntax.
      s.append("    set_pos(" + initialPosition + ")\n");
      s.append("    reset_revolution_counter(qNear=" + targetPosition + ")\n");
      s.append("    movej(" + targetPosition + ")\n");
      s.append("    sync()\n");
      s.append("  end\n");
      s.append("end\n");
      controllerInterface.runScript(s.toString());
   }

   public void sendSimulatedRobotProgram(JointPositionVector initialPosition, Pose6d targetPose)
   {
      StringBuffer s = new StringBuffer();
      s.append("def " + INKOGNITO + "():\n");
      s.append("  while True:\n");
      s.append("    set_pos(" + initialPosition + ")\n");
      s.append("    movel(" + targetPose.toString() + ")\n");
      s.append("    sync()\n");
      s.append("  end\n");
      s.append("end\n");
      controllerInterface.runScript(s.toString());
   }

   public void sendMoveJProgram(JointPositionVector targetPosition)
   {
      // Use reduced default joint speed and acceleration
      double v = jointConfigurationSettings.getVJointDefault() / 2.0;
      // E.g. defaults of v=1.0 and a=1.4 give v=0.5 and a=0.35.
      double a = jointConfigurationSettings.getAJointDefault() / 4.0;
      // Non-positive values are only logged; the script is still sent.
      if(a <= 0.0 || v <= 0.0)
      {
         Log.warning("Both a and v needs to be positive. a = " + a + " v = " + v);
      }
      StringBuffer s = new StringBuffer();
      s.append("def " + INKOGNITO + "():\n");
      s.append("    reset_revolution_counter(qNear=" + targetPosition + ")\n");
      s.append("    movej(" + targetPosition + ", a =" + a + ", v=" + v + ")\n");
      s.append("end\n");
      controllerInterface.runScript(s.toString());
   }

   public void sendMoveLProgram(Pose6d targetPose, JointPositionVector qNear)
   {
      StringBuffer s = new StringBuffer();
      s.append("def " + INKOGNITO + "():\n");
      // Without qNear, the revolution counter reset line is left out.
      if(qNear != null)
         s.append("    reset_revolution_counter(qNear=" + qNear + ")\n");
      // Linear moves use a fixed a and v of 0.1 rather than the joint defaults.
      s.append("    movel(" + targetPose + ", a =0.1, v=0.1)\n");
      s.append("end\n");
      controllerInterface.runScript(s.toString());
   }
}
