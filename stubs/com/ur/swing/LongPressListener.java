// Stand-in for PolyScope's com.ur.swing.LongPressListener: tells a short press (released before the delay) from a long press.
package com.ur.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

public abstract class LongPressListener extends MouseAdapter
{
  private final Timer timer;
  private boolean pressed;
  private boolean longPressFired;

  public LongPressListener(int delayMs)
  {
    timer = new Timer(delayMs, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (pressed)
        {
          longPressFired = true;
          onLongPress();
        }
      }
    });
    timer.setRepeats(false);
  }

  public abstract void onLongPress();

  public abstract void onShortPress();

  @Override
  public void mousePressed(MouseEvent e)
  {
    if (e != null && e.getComponent() != null && !e.getComponent().isEnabled())
      return;
    pressed = true;
    longPressFired = false;
    timer.restart();
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    timer.stop();
    if (!pressed)
      return;
    pressed = false;
    if (!longPressFired)
      onShortPress();
  }
}
