// Stand-in for the robot controller (a device): a simulated six-joint arm in the same process. It runs the
// scripts and text commands that PolyScope sends, answers the HMC kinematics queries, and publishes the
// robot's state at a steady tick to RobotState, its RobotStateListeners and the Arm, RobotMode and
// AdditionalInfo sources.
package com.ur.polyscope.controllerinterface;

import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.CartesianInfo;
import com.ur.monitor.model.Joint;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Tool;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.dev.TPButtonState;
import com.ur.view.constants.dev.TPType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class SimulatedController implements ControllerInterface, HMCInterface
{
  static final double TICK = 0.02;
  private static final Pattern LIST = Pattern.compile("\\[([^\\]]*)\\]");
  private static final Pattern SPEED = Pattern.compile("v\\s*=\\s*([-0-9.Ee]+)");

  private interface Motion
  {
    /** Moves q one tick on; true when the motion is done. */
    boolean step(double[] q);
  }

  private final double[] realJoints;
  private final double[] simulatedJoints = new double[6];
  private final Recipe<Arm> arm = Recipe.create();
  private final Recipe<com.ur.monitor.model.RobotMode> robotMode = Recipe.create();
  private final Recipe<AdditionalInfo> additionalInfo = Recipe.create();
  private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Simulated controller");
    thread.setDaemon(true);
    return thread;
  });

  private boolean real = true;
  private RobotMode mode = RobotMode.RUNNING;
  private boolean reducedMode;
  private TPType teachPendantType = TPType.STANDARD;
  private TPButtonState tpButtonState = TPButtonState.RELEASED;
  private Pose6d tcpOffset = new Pose6d();
  private Motion motion;
  private boolean freedriveMode;
  private boolean teachButtonEnabled = true;
  private final List<String> scripts = new ArrayList<>();
  private volatile boolean notifying;

  public SimulatedController(double... startJoints)
  {
    realJoints = startJoints.clone();
    publish();
    ticker.scheduleAtFixedRate(this::tick, 0, (long) (TICK * 1000), TimeUnit.MILLISECONDS);
  }

  public Recipe<Arm> getArm()
  {
    return arm;
  }

  public Recipe<com.ur.monitor.model.RobotMode> getRobotMode()
  {
    return robotMode;
  }

  public Recipe<AdditionalInfo> getAdditionalInfo()
  {
    return additionalInfo;
  }

  public synchronized void setRobotMode(RobotMode mode)
  {
    this.mode = mode;
    motion = null;
  }

  public synchronized void setReducedMode(boolean reducedMode)
  {
    this.reducedMode = reducedMode;
  }

  public synchronized void setTeachPendant(TPType type, TPButtonState buttonState)
  {
    teachPendantType = type;
    tpButtonState = buttonState;
  }

  public synchronized boolean isFreedriveMode()
  {
    return freedriveMode;
  }

  public synchronized boolean isTeachButtonEnabled()
  {
    return teachButtonEnabled;
  }

  /** The scripts and commands received so far, oldest first. */
  public synchronized List<String> getScripts()
  {
    return new ArrayList<>(scripts);
  }

  /**
   * Always true in this stub, whereas a real controller connection can be down.
   */
  public boolean isConnected()
  {
    return true;
  }

  public boolean isControllerAvailable()
  {
    return true;
  }

  public void setUserProgramOnRobot(boolean userProgramOnRobot)
  {
  }

  public synchronized boolean runScript(String script)
  {
    scripts.add(script);
    String command = script.trim();
    if (command.equals("set real") || command.equals("set sim"))
    {
      real = command.equals("set real");
      if (!real)
        System.arraycopy(realJoints, 0, simulatedJoints, 0, 6);
      motion = null;
    }
    else if (command.equals("stop program"))
      motion = null;
    else if (command.startsWith("set freedrive mode "))
      freedriveMode = command.endsWith("True");
    else if (command.startsWith("set teach button enabled "))
      teachButtonEnabled = command.endsWith("True");
    else if (command.startsWith("sec "))
    {
      if (command.contains("set_tcp("))
        tcpOffset = new Pose6d(numbers(command, 0));
    }
    else if (mode == RobotMode.RUNNING)
      motion = program(command);
    return true;
  }

  public HMCResponse sendHMCMessageAndWait(String message)
  {
    Pose6d tcp;
    synchronized (this)
    {
      tcp = tcpOffset;
    }
    if (message.startsWith("get_tcp_pose("))
      return doubles(ArmKinematics.forward(numbers(message, 0), tcp).toArray());
    if (message.startsWith("get_inverse_kinematics"))
    {
      if (LIST.matcher(message).results().count() > 2)
        tcp = new Pose6d(numbers(message, 2));
      double[] q = ArmKinematics.inverse(new Pose6d(numbers(message, 0)), numbers(message, 1), tcp);
      return doubles(q == null ? new double[0] : q);
    }
    return null;
  }

  private Motion program(String script)
  {
    if (script.contains("speedj("))
    {
      double[] speeds = numbers(script, 0);
      // The speeds apply in full from the first tick and run until another command stops them,
      // unlike URScript's speedj, whose acceleration and time arguments this stub ignores.
      return q -> {
        for (int i = 0; i < 6; i++)
          q[i] += speeds[i] * TICK;
        return false;
      };
    }
    if (script.contains("speedl("))
    {
      double[] speeds = numbers(script, 0);
      return q -> {
        Pose6d pose = ArmKinematics.forward(q, tcpOffset);
        Matrix3d rotation = Pose6dTransformUtils.getRotationMatrix(pose.getRot());
        rotation.mul(Pose6dTransformUtils.getRotationMatrix(new Vector3d(speeds[3] * TICK, speeds[4] * TICK, speeds[5] * TICK)), rotation);
        Vector3d rot = Pose6dTransformUtils.getRotationVector(rotation);
        return !moveTo(q, new Pose6d(pose.getX() + speeds[0] * TICK, pose.getY() + speeds[1] * TICK,
            pose.getZ() + speeds[2] * TICK, rot.x, rot.y, rot.z));
      };
    }
    boolean loop = script.contains("while True:");
    double[] start = script.contains("set_pos(") ? numbers(script, 0) : null;
    Matcher speed = SPEED.matcher(script);
    double v = speed.find() ? Double.parseDouble(speed.group(1)) : 0.25;
    Motion move;
    if (script.contains("movej("))
      move = jointMove(numbers(script, LIST.matcher(script).results().count() - 1), loop ? 1.0 : v);
    else if (script.contains("movel("))
      move = linearMove(new Pose6d(numbers(script, LIST.matcher(script).results().count() - 1)), v);
    else
      return null;
    if (!loop)
      return move;
    return q -> {
      if (move.step(q))
        System.arraycopy(start, 0, q, 0, 6);
      return false;
    };
  }

  /**
   * There is no acceleration phase: each tick moves at full speed right up to the target, whereas
   * URScript's movej ramps with its acceleration argument, which this stub ignores.
   */
  private static Motion jointMove(double[] target, double speed)
  {
    return q -> {
      double distance = 0;
      for (int i = 0; i < 6; i++)
        distance = Math.max(distance, Math.abs(target[i] - q[i]));
      double fraction = Math.min(1, speed * TICK / Math.max(distance, 1e-12));
      for (int i = 0; i < 6; i++)
        q[i] += (target[i] - q[i]) * fraction;
      return fraction == 1;
    };
  }

  private Motion linearMove(Pose6d target, double speed)
  {
    return q -> {
      Pose6d from = ArmKinematics.forward(q, tcpOffset);
      Vector3d path = new Vector3d(target.getPos());
      path.sub(from.getPos());
      Matrix3d rotation = Pose6dTransformUtils.getRotationMatrix(from.getRot());
      Matrix3d rest = new Matrix3d(rotation);
      rest.transpose();
      rest.mul(Pose6dTransformUtils.getRotationMatrix(target.getRot()));
      Vector3d turn = Pose6dTransformUtils.getRotationVector(rest);
      double fraction = Math.min(1, Math.min(speed * TICK / Math.max(path.length(), 1e-12), TICK / Math.max(turn.length(), 1e-12)));
      path.scale(fraction);
      path.add(from.getPos());
      turn.scale(fraction);
      rotation.mul(Pose6dTransformUtils.getRotationMatrix(turn));
      Vector3d rot = Pose6dTransformUtils.getRotationVector(rotation);
      Pose6d next = new Pose6d(path.x, path.y, path.z, rot.x, rot.y, rot.z);
      return !moveTo(q, next) || fraction == 1;
    };
  }

  /** Puts q at the joints of the pose, solved from q; false where the arm cannot get there. */
  private boolean moveTo(double[] q, Pose6d pose)
  {
    double[] next = ArmKinematics.inverse(pose, q, tcpOffset);
    if (next != null)
      System.arraycopy(next, 0, q, 0, 6);
    return next != null;
  }

  private void tick()
  {
    synchronized (this)
    {
      if (motion != null && motion.step(real ? realJoints : simulatedJoints))
        motion = null;
    }
    publish();
  }

  private void publish()
  {
    RobotState state = new RobotState();
    List<Joint> joints = new ArrayList<>();
    synchronized (this)
    {
      double[] q = real ? realJoints : simulatedJoints;
      state.real = real;
      state.jointPosition = new JointPositionVector(q);
      state.targetJointPosition = new JointPositionVector(q);
      state.tcpOffset = new Pose6d(tcpOffset);
      state.tool = ArmKinematics.forward(q, tcpOffset);
      state.robotMode = mode;
      state.masterSafetyState = reducedMode ? SafetyMode.REDUCED : SafetyMode.NORMAL;
      state.reducedModeActive = reducedMode;
      state.programRunning = motion != null;
      state.currentProgramName = motion != null ? "inkognito" : "";
      state.hasReceivedPositionData = true;
      state.speedFraction = 1;
      for (JointType each : JointType.values())
        joints.add(new Joint(each, q[each.getJointNumber()]));
      additionalInfo.publish(new AdditionalInfo(tpButtonState, teachPendantType));
    }
    RobotState.setLatestRobotState(state);
    arm.publish(new Arm(state.real, state.jointPosition, new Tool(new CartesianInfo(state.tool)), joints));
    robotMode.publish(new com.ur.monitor.model.RobotMode(state.robotMode, state.masterSafetyState, state.real,
        state.programRunning, false));
    if (!notifying)
    {
      notifying = true;
      SwingUtilities.invokeLater(() -> {
        notifying = false;
        EventNotificationService.notify(RobotStateListener.class, l -> l.updateRobotState(RobotState.getLatestRobotState()));
      });
    }
  }

  /** The numbers of the index-th [...] list in the text. */
  private static double[] numbers(String text, long index)
  {
    Matcher lists = LIST.matcher(text);
    for (long i = 0; i <= index; i++)
      lists.find();
    String[] parts = lists.group(1).split(",");
    double[] values = new double[parts.length];
    for (int i = 0; i < parts.length; i++)
      values[i] = Double.parseDouble(parts[i].trim());
    return values;
  }

  private static HMCResponse doubles(double[] values)
  {
    ByteBuffer buffer = ByteBuffer.allocate(8 * values.length);
    for (double each : values)
      buffer.putDouble(each);
    return new HMCResponse(buffer.array());
  }
}
