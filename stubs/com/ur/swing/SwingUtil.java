// Stand-in for PolyScope's com.ur.swing.SwingUtil: Swing threading helpers.
package com.ur.swing;

import javax.swing.SwingUtilities;

public final class SwingUtil
{
  private SwingUtil()
  {
  }

  public static void invokeLater(Runnable runnable)
  {
    SwingUtilities.invokeLater(runnable);
  }
}
