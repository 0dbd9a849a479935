// Stand-in for PolyScope's com.ur.swing.LabelUtils: turns a JLabel into a hold-to-act icon button.
package com.ur.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public final class LabelUtils
{
  private LabelUtils()
  {
  }

  public static void bindIconButton(final JLabel label, final Icon icon, final Icon pressedIcon, final WhilePressed whilePressed)
  {
    label.setIcon(icon);
    label.addMouseListener(new MouseAdapter()
    {
      private boolean pressed;

      @Override
      public void mousePressed(MouseEvent e)
      {
        if (pressed || !label.isEnabled())
          return;
        pressed = true;
        label.setIcon(pressedIcon);
        whilePressed.perform();
      }

      @Override
      public void mouseReleased(MouseEvent e)
      {
        release();
      }

      @Override
      public void mouseExited(MouseEvent e)
      {
        release();
      }

      private void release()
      {
        if (!pressed)
          return;
        pressed = false;
        label.setIcon(icon);
        whilePressed.stop();
      }
    });
  }
}
