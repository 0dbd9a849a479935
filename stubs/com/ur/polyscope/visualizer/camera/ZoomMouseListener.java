// Stand-in for PolyScope's com.ur.polyscope.visualizer.camera.ZoomMouseListener: while a zoom/pan control is pressed
// the holder's behaviour is that control's; release or leaving the control stops it.
package com.ur.polyscope.visualizer.camera;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ZoomMouseListener extends MouseAdapter
{
  private final ViewBehaviorHolder holder;
  private final ViewBehavior behavior;

  public ZoomMouseListener(ViewBehaviorHolder holder, ViewBehavior behavior)
  {
    this.holder = holder;
    this.behavior = behavior;
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    holder.setViewBehavior(behavior);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    holder.setViewBehavior(ViewBehavior.NONE);
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    holder.setViewBehavior(ViewBehavior.NONE);
  }
}
