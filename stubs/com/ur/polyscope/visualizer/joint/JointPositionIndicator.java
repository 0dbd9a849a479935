// Stand-in for PolyScope's com.ur.polyscope.visualizer.joint.JointPositionIndicator: a horizontal bar showing a joint
// angle (rad) within the joint's range, with an optional target marker and movement-range limits. With a fixed
// range the bar spans the joint limits; otherwise it spans one revolution and shows the angle modulo 2 pi.
package com.ur.polyscope.visualizer.joint;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Setters store volatile values and repaint. paintComponent maps each angle through x(), which
 * clamps to the bar, so an out-of-range angle pins to an end. Without settings the fixed range is
 * -2π to 2π. For example, angle 0 on a 150 px bar (w = 149) gives 74.5, which rounds to 75.
 */
public class JointPositionIndicator extends JComponent
{
  private static final double TWO_PI = 2 * Math.PI;

  private final JointType joint;
  private JointConfigurationSettings settings;
  private volatile double value;
  private volatile double targetPosition;
  private volatile boolean showTargetPosition;
  private volatile double rangeMin;
  private volatile double rangeMax;
  private volatile boolean showMovementRangeLimit;
  private volatile boolean fixedRange = true;

  public JointPositionIndicator(JointType joint)
  {
    this.joint = joint;
    setPreferredSize(new Dimension(150, 15));
  }

  public void setConfigurationLookupService(JointConfigurationSettings settings)
  {
    this.settings = settings;
    repaint();
  }

  public void setValue(double value)
  {
    this.value = value;
    repaint();
  }

  public double getValue()
  {
    return value;
  }

  public void setTargetPosition(double targetPosition)
  {
    this.targetPosition = targetPosition;
    repaint();
  }

  public double getTargetPosition()
  {
    return targetPosition;
  }

  public void setShowTargetPosition(boolean show)
  {
    showTargetPosition = show;
    repaint();
  }

  public void setMovementRangeLimit(double min, double max)
  {
    rangeMin = min;
    rangeMax = max;
    showMovementRangeLimit = true;
    repaint();
  }

  public void setShowMovementRangeLimit(boolean show)
  {
    showMovementRangeLimit = show;
    repaint();
  }

  public void setFixedRange(boolean fixedRange)
  {
    this.fixedRange = fixedRange;
    repaint();
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    int w = getWidth() - 1;
    int h = getHeight() - 1;
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, w, h);
    if (showMovementRangeLimit && fixedRange)
    {
      g.setColor(new Color(255, 220, 220));
      g.fillRect(0, 0, x(rangeMin, w), h);
      g.fillRect(x(rangeMax, w), 0, w - x(rangeMax, w), h);
    }
    g.setColor(new Color(80, 130, 200));
    g.fillRect(0, 2, x(value, w), h - 3);
    if (showTargetPosition)
    {
      g.setColor(Color.ORANGE);
      g.fillRect(x(targetPosition, w) - 1, 0, 3, h);
    }
    g.setColor(Color.GRAY);
    g.drawRect(0, 0, w, h);
  }

  // Pixel position of an angle on the bar.
  private int x(double angle, int width)
  {
    double min = fixedRange ? (settings == null ? -TWO_PI : settings.getMinimumJointLimit(joint)) : 0;
    double max = fixedRange ? (settings == null ? TWO_PI : settings.getMaximumJointLimit(joint)) : TWO_PI;
    double a = fixedRange ? angle : ((angle % TWO_PI) + TWO_PI) % TWO_PI;
    double fraction = Math.max(0, Math.min(1, (a - min) / (max - min)));
    return (int) Math.round(fraction * width);
  }
}
