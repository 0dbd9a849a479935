// Stand-in for PolyScope's com.ur.swing.dialog.ErrorMessage: title and text of an error for the operator.
package com.ur.swing.dialog;

public class ErrorMessage
{
  private final String title;
  private final String message;

  public ErrorMessage(String title, String message)
  {
    this.title = title;
    this.message = message;
  }

  public String getTitle()
  {
    return title;
  }

  public String getMessage()
  {
    return message;
  }
}
