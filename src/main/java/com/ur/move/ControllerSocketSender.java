/*
 * Sends commands to the robot controller, either as script text through runScript or as
 * synchronous HMC requests whose binary replies are decoded into joint vectors or poses. The
 * collaborators are static fields filled by the static injected setters, so those setters must
 * have run before any other method is called. The motion and stop helpers wrap one script
 * statement in a small def block. The kinematics and TCP pose queries build a call string, wait
 * for the reply and read six doubles from it. Stopping the program also informs every registered
 * StopRobotListener, and clears the user-program flag when the script was written.
 */
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.polyscope.valueobjects.value.ToolPosition;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class ControllerSocketSender {
  public interface StopRobotListener {
    void stopProgramSent();
  }
  
  /**
   * Name given to the def block generated by sendSpeedJoint, sendStopJoint and sendStopLinear.
   */
  private static final String INKOGNITO = "inkognito";
  /**
   * Milliseconds setRealRobotBlocking waits for the robot state to report real.
   */
  public static final int TIMEOUT = 1500;
  /**
   * Listeners are called on every sendStopProgram, whether or not the script bytes were written.
   */
  private static List<StopRobotListener> stopRobotListeners = new ArrayList<StopRobotListener>();
  private static TextResource textResource;
  private static ControllerInterface controllerInterface;
  private static HMCInterface hmcInterface;


  @Inject public static void setTextResource(TextResource textResource) {
    ControllerSocketSender.textResource = textResource;
  }

  @Inject public static void setControllerInterface(ControllerInterface controllerInterface) {
    ControllerSocketSender.controllerInterface = controllerInterface;
  }

  @Inject public static void setHmcInterface(HMCInterface hmcInterface) {
    ControllerSocketSender.hmcInterface = hmcInterface;
  }

  /**
   * Does nothing when the controller is not connected. A failed send is logged and rethrown as a
   * RuntimeException carrying the localized text and the cause message. A timeout does not throw;
   * it only notifies the ControllerConnectionListeners that "set real" failed.
   */
  public static void setRealRobotBlocking() {
    if (controllerInterface.isConnected()) {
      // Send and run set real
      try {
        controllerInterface.runScript("set real\n");
      } catch (Exception e) {
        Log.error("Could not send \"set real\": ", e);
        throw new RuntimeException(textResource.failedToActivateRealRobot() + ":" + e.getMessage());
      }

      // Wait for robot to set real
      boolean robotStateRobotIsReal = Waiting.until(new Waiting.ItHappens(){
        @Override public boolean itHappened() {
          // Polled until the latest robot state reports real or TIMEOUT runs out.
          return RobotState.getLatestRobotState().real;
        }
      },TIMEOUT,TimeUnit.MILLISECONDS);
      if (!robotStateRobotIsReal) {
        EventNotificationService.notify(ControllerConnectionListener.class, new NotificationStrategy<ControllerConnectionListener>(){
          @Override public void notify(ControllerConnectionListener controllerConnectionListener) {
            controllerConnectionListener.failedToSendMessage("set real");
          }});
      }
    }
  }

  /**
   * Converts the pose's position and rotation to points and uses the Point3d variant.
   */
  public static JointPositionVector getInverseKinematicsMoveL(Pose6d pose, JointPositionVector jpv) {
    Point3d p = new Point3d(pose.getPos());
    Point3d r = new Point3d(pose.getRot());
    return getInverseKinematicsMoveL(p, r, jpv);
  }

  public static JointPositionVector getInverseKinematicsMoveL(Vector3d pos, Vector3d axisangle, JointPositionVector jpv) {
    Point3d p = new Point3d(pos);
    Point3d r = new Point3d(axisangle);
    return getInverseKinematicsMoveL(p, r, jpv);
  }

  /**
   * For pos (0.1,0.2,0.3) and axisangle (0,3.14,0) the request is
   * "get_inverse_kinematics_movel([0.1,0.2,0.3,0.0,3.14,0.0]," followed by jpv's text and ")". A
   * missing solution is always logged here.
   */
  public static JointPositionVector getInverseKinematicsMoveL(Point3d pos, Point3d axisangle, JointPositionVector jpv) {
    String s = "get_inverse_kinematics_movel([" + pos.x + "," + pos.y + "," + pos.z
        + "," + axisangle.x + "," + axisangle.y + "," + axisangle.z + "]," + jpv + ")";
    return receiveJointPositionVector(hmcInterface.sendHMCMessageAndWait(s), true);
  }
  
  /**
   * jointSpeed needs at least six entries; with fewer it throws ArrayIndexOutOfBoundsException,
   * and entries past index 5 are ignored. The result of runScript is discarded.
   */
  public static void sendSpeedJoint(double[] jointSpeed, double acceleration, double minTime) {
    StringBuffer b = new StringBuffer();
    b.append("def " + INKOGNITO + "():\n");
    b.append("  speedj([");
    b.append(jointSpeed[0] + ", ");
    b.append(jointSpeed[1] + ", ");
    b.append(jointSpeed[2] + ", ");
    b.append(jointSpeed[3] + ", ");
    b.append(jointSpeed[4] + ", ");
    b.append(jointSpeed[5] + "], ");
    b.append(acceleration + ", " + minTime + ")\n");
    b.append("end\n");
    controllerInterface.runScript(b.toString());
  }
  
  /**
   * A null or undefined jpv returns null without contacting the controller. Otherwise the reply is
   * read as six big-endian doubles in Pose6d constructor order. A null reply or null buffer gives
   * null. A reply shorter than 48 bytes raises an IOException that is logged, and null is
   * returned.
   */
  public static Pose6d getTCPPose(JointPositionVector jpv) {
    if (jpv == null || jpv.isUndefined()) {
      return null;
    }
    
    String s = "get_tcp_pose(" + jpv + ")";
    HMCResponse hmcResponseMessage = hmcInterface.sendHMCMessageAndWait(s);
    if (hmcResponseMessage != null) {
      DataInputStream dis = null;
      if (hmcResponseMessage.getResponseData() == null) {
        Log.error("HMC Message buffer is null!?");
        return null;
      }

      try {
        ByteArrayInputStream bais = new ByteArrayInputStream(hmcResponseMessage.getResponseData());
        dis = new DataInputStream(bais);
        return new Pose6d(dis.readDouble(), dis.readDouble(), dis.readDouble(),
          dis.readDouble(), dis.readDouble(), dis.readDouble());
      } catch (IOException e) {
        Log.error("HMC.getJointPath: Parse error (or similar) " + e);
      } finally {
        try {
          dis.close();
        } catch (IOException ignored) {
        }
      }
    }
    return null;
  }
  
  public static void sendStopJoint(double acceleration) {
    StringBuffer b = new StringBuffer();
    b.append("def " + INKOGNITO + "():\n");
    b.append("  stopj(" + acceleration + ")\n");
    b.append("end\n");
    controllerInterface.runScript(b.toString());
  }

  public static void sendStopLinear(double acceleration) {
    StringBuffer b = new StringBuffer();
    b.append("def " + INKOGNITO + "():\n");
    b.append("  stopl(" + acceleration + ")\n");
    b.append("end\n");
    controllerInterface.runScript(b.toString());
  }
  
  /**
   * Sends a bare "stop program" line that is not wrapped in a def block. Listeners are told before
   * the result is checked, and the user-program flag is cleared only if runScript reports that
   * bytes were written.
   */
  public static boolean sendStopProgram() {
    boolean didWritBytes = controllerInterface.runScript("stop program\n");
    for (StopRobotListener stopRobotListener : stopRobotListeners) {
      stopRobotListener.stopProgramSent();
    }
    if (didWritBytes) {
      controllerInterface.setUserProgramOnRobot(false);
    }
    return didWritBytes;
  }

  @Deprecated
  public static void sendRestartSCB() {
    controllerInterface.runScript("restart scb\n");
  }

  public static void sendSetTCPTransform(ToolPosition toolPosition) {
    sendSetTCPTransform(new Pose6d(toolPosition.asArray()));
  }

  /**
   * Uses a sec block named setTCPTransform instead of a def block. The pose is inserted through
   * its text form.
   */
  public static void sendSetTCPTransform(Pose6d pose) {
    StringBuffer b = new StringBuffer();
    b.append("sec setTCPTransform():\n");
    b.append("  set_tcp(" + pose + ")\n");
    b.append("end\n");
    controllerInterface.runScript(b.toString());
  }

  /**
   * Same request shape as the movel variant, built with the get_inverse_kinematics call instead.
   */
  public static JointPositionVector getInverseKinematics(Pose6d pose, JointPositionVector jpv) {
    Point3d p = new Point3d(pose.getPos());
    Point3d r = new Point3d(pose.getRot());
    return getInverseKinematics(p, r, jpv);
  }

  public static JointPositionVector getInverseKinematics(Point3d pos, Point3d axisangle, JointPositionVector jpv) {
    String s = "get_inverse_kinematics([" + pos.x + "," + pos.y + "," + pos.z
        + "," + axisangle.x + "," + axisangle.y + "," + axisangle.z + "]," + jpv + ")";
    return receiveJointPositionVector(hmcInterface.sendHMCMessageAndWait(s), true);
  }
  
  /**
   * Calculate inverse kinematics of a Pose
   * @param pos Coordinates of the tcp in Cartesian space. The unit vector [x,y,z] defines
   *            the orientation of the tcp and the norm of the vector defines the rotation around
   *            the vector in radians.
   * @param jpv Guess on the joint positions that can be used to search for a solution
   * @param tcp tcp Coordinates of the tool in Cartesian space.
   * @return JointPositionVector
   */
  public static JointPositionVector getInverseKinematics(Pose6d pos, JointPositionVector jpv, Pose6d tcp, boolean logNoSolutionFound) {
    // The flag goes to the controller as "True" or "False" and also decides whether a missing
    // solution is logged locally.
    String logNoSolution = logNoSolutionFound ? "True" : "False";
    // Both pose and tcp are written out component by component, so tcp must not be null.
    String poseString = "[" + pos.getX() + "," + pos.getY() + "," + pos.getZ() + "," + pos.getRX() + "," + pos.getRY() + "," + pos.getRZ() + "]";
    String tcpString = "[" + tcp.getX() + "," + tcp.getY() + "," + tcp.getZ() + "," + tcp.getRX() + "," + tcp.getRY() + "," + tcp.getRZ() + "]";
    String s = "get_inverse_kinematics(" + poseString + "," + jpv + "," + tcpString + "," + logNoSolution + ")";
    return receiveJointPositionVector(hmcInterface.sendHMCMessageAndWait(s), logNoSolutionFound);
  }

  /**
   * A null reply returns null silently, while a null buffer is logged as an error. An empty buffer
   * means no solution and is logged only if requested. Otherwise six big-endian doubles fill
   * joints 0 to 5, and any extra bytes are ignored. A short buffer throws EOFException, which is
   * logged, and null is returned.
   */
  private static JointPositionVector receiveJointPositionVector(HMCResponse hmcResponseMessage, boolean logNoSolutionFound) {
    if (hmcResponseMessage != null) {
      if (hmcResponseMessage.getResponseData() == null) {
        Log.error("HMC Message buffer is null!?");
        return null;
      } else {
        // No solution was found, return null
        if (hmcResponseMessage.getResponseData().length == 0) {
          if (logNoSolutionFound) {
            Log.error("Inverse kinematics failed, no solution found.");
          }
          return null;
        }
        
        try {
          ByteArrayInputStream bais = new ByteArrayInputStream(hmcResponseMessage.getResponseData());
          DataInputStream dis = new DataInputStream(bais);
          JointPositionVector newjpv = new JointPositionVector();
      
          for (int i=0;i<6;i++) {
              newjpv.setJoint(i,dis.readDouble());
          }
          dis.close();
          return newjpv;
        } catch (IOException e) {
          Log.error("HMC.getJointPath: Parse error (or similar) " + e);
          return null;
        }
      }
    }
    return null;
  }
}
