// Plain implementation of the stand-in dialog services for the launcher: non-modal JOptionPane dialogs with an OK button;
// remembers the last message shown. Without a display (headless) the message is only recorded.
package com.ur.swing.dialog;

import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@Singleton
public class SwingDialogs implements MessageDialogCreator, ErrorDialogCreator, DialogOnScreen
{
  private final AtomicInteger openDialogs = new AtomicInteger();
  private volatile String lastMessage;

  public void showMessageDialog(DialogMessage message, MessageDialogType type, OkDialogListener listener)
  {
    show(message.getTitle(), message.getMessage(), JOptionPane.INFORMATION_MESSAGE);
  }

  public void showErrorDialog(ErrorMessage message, OkDialogListener listener)
  {
    show(message.getTitle(), message.getMessage(), JOptionPane.ERROR_MESSAGE);
  }

  public boolean isShowingADialog()
  {
    return openDialogs.get() > 0;
  }

  public String getLastMessage()
  {
    return lastMessage;
  }

  private void show(final String title, final String message, final int kind)
  {
    lastMessage = message;
    if (GraphicsEnvironment.isHeadless())
      return;
    openDialogs.incrementAndGet();
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          open(title, message, kind);
        }
        catch (RuntimeException e)
        {
          openDialogs.decrementAndGet();
          throw e;
        }
      }
    });
  }

  private void open(String title, String message, int kind)
  {
    final JDialog dialog = new JOptionPane(message, kind).createDialog(null, title);
    dialog.setName("SwingDialogs.dialog");
    dialog.setModal(false);
    dialog.addComponentListener(new ComponentAdapter()
    {
      @Override
      public void componentHidden(ComponentEvent e)
      {
        dialog.dispose();
      }
    });
    dialog.addWindowListener(new WindowAdapter()
    {
      private boolean closed;

      @Override
      public void windowClosed(WindowEvent e)
      {
        if (!closed)
        {
          closed = true;
          openDialogs.decrementAndGet();
        }
      }
    });
    dialog.setVisible(true);
  }
}
