// Stand-in for PolyScope's com.ur.swing.dialog.ErrorMessage: the title and text of an error dialog.
package com.ur.swing.dialog;

public class ErrorMessage extends DialogMessage
{
  public ErrorMessage(String title, String message)
  {
    super(title, message);
  }
}
