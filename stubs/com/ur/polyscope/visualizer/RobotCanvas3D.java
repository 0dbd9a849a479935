// Stand-in for PolyScope's com.ur.polyscope.visualizer.RobotCanvas3D: the 3D robot view. The Java3D renderer is not
// part of this stand-in: it is a Swing panel that writes the robot's state as text (isActualCanvas() is false, so
// the Move tab uses its Swing fallbacks, whose J3DComponents are added to the panel as ordinary components).
package com.ur.polyscope.visualizer;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.media.j3d.Node;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class RobotCanvas3D
{
  private final JPanel panel = new CanvasPanel();
  private final JPanel overlay = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  private final List<J3DComponent> drawnComponents = new CopyOnWriteArrayList<>();
  private final List<Node> sceneNodes = new CopyOnWriteArrayList<>();
  private final List<Runnable> alwaysRun = new CopyOnWriteArrayList<>();
  private final Set<ViewableGeomFeature> visibleFeatures = new CopyOnWriteArraySet<>();
  private final Timer timer = new Timer(50, e -> alwaysRun.forEach(Runnable::run));
  private volatile String debugName = "";
  private volatile JointPositionVector joints;
  private volatile JointPositionVector shadowJoints;
  private volatile Pose6d tcp;
  private volatile Pose6d shadowTcp;
  private volatile boolean robotAttached = true;
  private volatile boolean shadowRobotAttached;
  private volatile boolean showTcp = true;
  private volatile boolean showShadowTcp;
  private volatile boolean transitionEnabled;
  private volatile ViewableGeomFeature feature;

  public RobotCanvas3D()
  {
    panel.setPreferredSize(new Dimension(400, 300));
    overlay.setOpaque(false);
    panel.add(overlay, BorderLayout.SOUTH);
  }

  public boolean isActualCanvas()
  {
    return false;
  }

  public Component getComponent()
  {
    return panel;
  }

  // Swing components are shown on the panel; other J3DComponents are drawn over it by render(Graphics2D).
  public void addJ3DComponent(J3DComponent component)
  {
    if (component instanceof Component)
    {
      overlay.add((Component) component);
      overlay.revalidate();
    }
    else if (component != null)
    {
      drawnComponents.add(component);
    }
  }

  public void addNodeToScene(Node node)
  {
    sceneNodes.add(node);
  }

  public void addQueue(Runnable runnable)
  {
    SwingUtilities.invokeLater(runnable);
  }

  // Runs runnable on the event thread every 50 ms (a frame) until clearAlwaysRun().
  public void alwaysRun(Runnable runnable)
  {
    alwaysRun.add(runnable);
    timer.start();
  }

  public void clearAlwaysRun()
  {
    alwaysRun.clear();
    timer.stop();
  }

  public void setDebugName(String name)
  {
    debugName = name;
  }

  public void setVisible(boolean visible)
  {
    panel.setVisible(visible);
  }

  public void setVisible(ViewableGeomFeature viewableFeature, boolean visible)
  {
    if (visible)
    {
      visibleFeatures.add(viewableFeature);
    }
    else
    {
      visibleFeatures.remove(viewableFeature);
    }
    panel.repaint();
  }

  public void setViewableGeomFeature(ViewableGeomFeature viewableFeature)
  {
    feature = viewableFeature;
    panel.repaint();
  }

  public void unsetViewableGeomFeature(ViewableGeomFeature viewableFeature)
  {
    if (feature == viewableFeature)
    {
      feature = null;
    }
    panel.repaint();
  }

  public void setTransitionEnabled(boolean enabled)
  {
    transitionEnabled = enabled;
  }

  public void setJointAngleVector(JointPositionVector jpv)
  {
    joints = jpv == null ? null : new JointPositionVector(jpv);
    panel.repaint();
  }

  public void setShadowRobotJointAngleVector(JointPositionVector jpv)
  {
    shadowJoints = jpv == null ? null : new JointPositionVector(jpv);
    panel.repaint();
  }

  public void setRobotAttached(boolean attached)
  {
    robotAttached = attached;
    panel.repaint();
  }

  public void setShadowRobotAttached(boolean attached)
  {
    shadowRobotAttached = attached;
    panel.repaint();
  }

  public void updateTCP(Pose6d pose)
  {
    tcp = pose == null ? null : new Pose6d(pose);
    panel.repaint();
  }

  public void updateShadowTCP(Pose6d pose)
  {
    shadowTcp = pose == null ? null : new Pose6d(pose);
    panel.repaint();
  }

  public void setShowTcp(boolean show)
  {
    showTcp = show;
    panel.repaint();
  }

  public void setShowShadowTcp(boolean show)
  {
    showShadowTcp = show;
    panel.repaint();
  }

  private List<String> describe()
  {
    List<String> lines = new ArrayList<>();
    lines.add("Robot view " + debugName + (feature == null ? "" : " - feature " + feature.getName()));
    if (robotAttached && joints != null && !joints.isUndefined())
    {
      lines.add("Joints [deg]: " + degrees(joints));
    }
    if (showTcp && tcp != null)
    {
      lines.add("TCP: " + tcp);
    }
    if (shadowRobotAttached && shadowJoints != null && !shadowJoints.isUndefined())
    {
      lines.add("Target joints [deg]: " + degrees(shadowJoints));
    }
    if (showShadowTcp && shadowTcp != null)
    {
      lines.add("Target TCP: " + shadowTcp);
    }
    return lines;
  }

  private static String degrees(JointPositionVector jpv)
  {
    StringBuilder sb = new StringBuilder();
    for (double q : jpv.getJoints())
    {
      sb.append(sb.length() == 0 ? "" : "  ").append(String.format("%.2f", Math.toDegrees(q)));
    }
    return sb.toString();
  }

  private final class CanvasPanel extends JPanel
  {
    CanvasPanel()
    {
      super(new BorderLayout());
    }

    @Override
    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      int y = 20;
      for (String line : describe())
      {
        g.drawString(line, 10, y);
        y += 18;
      }
      for (J3DComponent each : drawnComponents)
      {
        each.render((Graphics2D) g);
      }
    }
  }
}
