// Stand-in for PolyScope's com.ur.swing.dialog.MessageDialogType: kind of message dialog.
package com.ur.swing.dialog;

public enum MessageDialogType
{
  MESSAGE
}
