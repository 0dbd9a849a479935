// Stand-in for PolyScope's com.ur.swing.dialog.OkDialogListener: listener for a dialog's OK (the Move tab only passes new ones).
package com.ur.swing.dialog;

public class OkDialogListener
{
  public OkDialogListener()
  {
  }
}
