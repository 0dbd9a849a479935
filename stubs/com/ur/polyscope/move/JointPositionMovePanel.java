// Stand-in for PolyScope's com.ur.polyscope.move.JointPositionMovePanel: a panel that moves the joints (used by the
// self-test screen).
package com.ur.polyscope.move;

import javax.swing.JComponent;

public interface JointPositionMovePanel
{
  JComponent getPanel();
}
