// Stand-in for PolyScope's com.ur.polyscope.visualizer.geom.ViewableGeomFeature: an installation feature with a frame
// (its pose in the base frame) used to jog and to show poses in, plus the camera offset of its 3D view.
// A feature built with a null pose is undefined (not yet taught) and uses the base frame.
package com.ur.polyscope.visualizer.geom;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.valueobjects.value.ToolPosition;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;
import com.ur.polyscope.visualizer.ProgramVisualization;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class ViewableGeomFeature extends GeomFeature
{
  // Jog speeds: m/s along the feature's axes, rad/s about them.
  private static final double LINEAR_SPEED = 0.1;
  private static final double ANGULAR_SPEED = 0.3;

  private volatile Pose6d pose;
  private volatile boolean undefined;
  private final Vector3d cameraOffset = new Vector3d();
  private final List<ProgramVisualization> subscribers = new CopyOnWriteArrayList<>();
  private volatile boolean showAxes = true;
  private volatile boolean ignoreChanges;
  private volatile boolean online = true;
  private volatile boolean highPlaneTransparency;
  private volatile boolean highlighted;
  private volatile boolean longArrows;

  public ViewableGeomFeature(String name, Pose6d poseInBase)
  {
    super(name);
    setPose(poseInBase);
  }

  public void setPose(Pose6d poseInBase)
  {
    undefined = poseInBase == null;
    pose = poseInBase == null ? new Pose6d() : new Pose6d(poseInBase);
  }

  public boolean isUndefined()
  {
    return undefined;
  }

  public boolean isJoggableEnabled()
  {
    return true;
  }

  public ToolPosition getSpatialPose()
  {
    return new ToolPosition(pose.toArray());
  }

  // A fixed feature does not follow the robot; the Tool feature overrides this.
  public void setTransformAccordingToRobotState(Pose6d tool)
  {
  }

  public Pose6d calculateToolPoseInFeatureCoordinates(Pose6d toolInBase)
  {
    return Pose6dTransformUtils.multiply(Pose6dTransformUtils.inverse(pose), toolInBase);
  }

  public Pose6d transformPoseInFeatureFrameToPoseInBaseFrame(Pose6d poseInFeature)
  {
    return Pose6dTransformUtils.multiply(pose, poseInFeature);
  }

  // Appends a URScript program that jogs the TCP along translation (unit vector) and about rotation (unit vector),
  // both given in this feature's frame.
  public void appendSpeedJogScriptCode(StringBuffer sb, Vector3d translation, Vector3d rotation)
  {
    Matrix3d r = Pose6dTransformUtils.getRotationMatrix(pose.getRot());
    Vector3d v = new Vector3d(translation);
    Vector3d w = new Vector3d(rotation);
    r.transform(v);
    r.transform(w);
    v.scale(LINEAR_SPEED);
    w.scale(ANGULAR_SPEED);
    sb.append("def inkognito():\n  speedl([").append(scriptNumber(v.x)).append(", ").append(scriptNumber(v.y)).append(", ").append(scriptNumber(v.z))
        .append(", ").append(scriptNumber(w.x)).append(", ").append(scriptNumber(w.y)).append(", ").append(scriptNumber(w.z))
        .append("], 1.2, 100.0)\nend\n");
  }

  // Moves the view camera (x = viewing distance, y / z = sideways / up).
  public synchronized void moveView(double dx, double dy, double dz)
  {
    cameraOffset.add(new Vector3d(dx, dy, dz));
  }

  public synchronized void resetView()
  {
    cameraOffset.set(0, 0, 0);
  }

  public synchronized Transform3D getCameraTransform()
  {
    Transform3D transform = new Transform3D();
    transform.setTranslation(new Vector3d(cameraOffset));
    return transform;
  }

  public boolean getShowAxes()
  {
    return showAxes;
  }

  public void setShowAxes(boolean showAxes)
  {
    this.showAxes = showAxes;
  }

  public void applyShowAxesChoice(ProgramVisualization visualization)
  {
    applyShowAxesChoice(visualization, false, false);
  }

  public void applyShowAxesChoice(ProgramVisualization visualization, boolean highlighted, boolean longArrows)
  {
    this.highlighted = highlighted;
    this.longArrows = longArrows;
  }

  public boolean getAndSetIgnoreChanges(boolean ignore)
  {
    boolean old = ignoreChanges;
    ignoreChanges = ignore;
    return old;
  }

  public void setIgnoreChanges(boolean ignore)
  {
    ignoreChanges = ignore;
  }

  public void setOnline(boolean online)
  {
    this.online = online;
  }

  public void setHighPlaneTransparency()
  {
    highPlaneTransparency = true;
  }

  public void setDefaultPlaneTransparency()
  {
    highPlaneTransparency = false;
  }

  // This stand-in's features hold no position references of their own, so a clone has nothing to renew.
  public void makeNewPositionReferences()
  {
  }

  public void setProgramVisualization(ProgramVisualization visualization)
  {
    if (visualization != null && !subscribers.contains(visualization))
    {
      subscribers.add(visualization);
    }
  }

  public void removeGeomFeatureChangedListener(ProgramVisualization visualization)
  {
    subscribers.remove(visualization);
  }

  public void removeAllSubscribers()
  {
    subscribers.clear();
  }

  // Tiny rounding residues (1e-17) are written as 0.0.
  private static String scriptNumber(double value)
  {
    return Double.toString(Math.abs(value) < 1e-12 ? 0.0 : value);
  }
}
