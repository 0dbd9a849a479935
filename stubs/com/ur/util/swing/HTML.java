// Stand-in for PolyScope's com.ur.util.swing.HTML: wraps text in HTML tags for Swing labels.
package com.ur.util.swing;

public class HTML
{
  private HTML()
  {
  }

  public static String html(String text)
  {
    return "<html>" + text + "</html>";
  }

  public static String h1(String text)
  {
    return "<h1>" + text + "</h1>";
  }
}
