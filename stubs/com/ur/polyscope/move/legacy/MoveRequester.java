// Stand-in for PolyScope's com.ur.polyscope.move.legacy.MoveRequester: the legacy way to ask for a move to a target.
package com.ur.polyscope.move.legacy;

import com.ur.swing.CardPanel;

public interface MoveRequester
{
  void requestMove(CardPanel cardPanel, Object target);
}
