// Stand-in for PolyScope's com.ur.swing.WhilePressed: action of an icon button bound by LabelUtils (perform on press, stop on release).
package com.ur.swing;

public interface WhilePressed
{
  void perform();

  void stop();
}
