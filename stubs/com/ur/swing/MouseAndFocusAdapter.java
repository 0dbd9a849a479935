// Stand-in for PolyScope's com.ur.swing.MouseAndFocusAdapter: press / release-or-focus-lost callbacks for a hold button.
package com.ur.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class MouseAndFocusAdapter extends MouseAdapter implements FocusListener
{
  public MouseAndFocusAdapter()
  {
  }

  public void addListenerTo(JComponent component)
  {
    component.addMouseListener(this);
    component.addFocusListener(this);
  }

  public void onMousePressed(MouseEvent e)
  {
  }

  public void onMouseReleasedOrFocusLost(MouseEvent e)
  {
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    onMousePressed(e);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    onMouseReleasedOrFocusLost(e);
  }

  public void focusGained(FocusEvent e)
  {
  }

  public void focusLost(FocusEvent e)
  {
    onMouseReleasedOrFocusLost(null);
  }
}
