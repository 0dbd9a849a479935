/*
 * Icon that paints the safety icon when the current safety mode counts as a safety stop, and the
 * normal icon otherwise. The mode can be replaced after construction.
 */
package com.ur.move;

import com.ur.log.logentry.robotmessage.SafetyModes;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An Icon that displays one of two icons depending on if the safety mode is "stop".
 */
public class SafetyModeIcon implements Icon
{
  private final Icon normalIcon;
  private final Icon safetyIcon;
  /**
   * Mutable and set through setSafetyMode. Each paint reads it again through getIcon, so the next
   * repaint shows the icon for the new mode.
   */
  private SafetyMode safetyMode;

  public SafetyModeIcon(Icon normalIcon, Icon safetyIcon, SafetyMode safetyMode)
  {
    this.normalIcon = normalIcon;
    this.safetyIcon = safetyIcon;
    this.safetyMode = safetyMode;
  }
  
  public void setSafetyMode(SafetyMode safetyMode)
  {
    this.safetyMode = safetyMode;
  }

  /* package */ Icon getIcon()
  {
    return SafetyModes.isSafetyStop(safetyMode)
      ? safetyIcon
      : normalIcon;
  }

  @Override
  public void paintIcon(Component component, Graphics graphics, int x, int y)
  {
    getIcon().paintIcon(component, graphics, x, y);
  }

  @Override
  public int getIconWidth()
  {
    // Width and height always come from the normal icon, even while the safety icon is the one
    // being painted.
    return normalIcon.getIconWidth();
  }

  @Override
  public int getIconHeight()
  {
    return normalIcon.getIconHeight();
  }
}
