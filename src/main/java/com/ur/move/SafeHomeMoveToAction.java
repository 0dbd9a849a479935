/*
 * Abstract MoveToAction subtype that only passes its name, icon and internal name to the parent
 * constructor.
 */
package com.ur.move;

import javax.swing.Icon;

abstract public class SafeHomeMoveToAction extends MoveToAction {
  
  public SafeHomeMoveToAction(String name, Icon icon, String internalName)
  {
    super(name, icon, internalName);
  }
}
