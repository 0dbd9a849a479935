// Stand-in for PolyScope's com.ur.swing.CompletedListener: told whether the operator applied or cancelled a keypad entry.
package com.ur.swing;

public interface CompletedListener
{
  void requestApply();

  void requestCancel();

  class Template implements CompletedListener
  {
    public void requestApply()
    {
    }

    public void requestCancel()
    {
    }
  }
}
