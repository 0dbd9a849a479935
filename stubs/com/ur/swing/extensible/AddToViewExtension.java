// Stand-in for PolyScope's com.ur.swing.extensible.AddToViewExtension: a component a bundle adds to a view's extension point.
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface AddToViewExtension
{
  JComponent getComponent();
}
