// Stand-in for PolyScope's com.ur.swing.dialog.DialogOnScreen: whether a host dialog is open.
package com.ur.swing.dialog;

public interface DialogOnScreen
{
  boolean isShowingADialog();
}
