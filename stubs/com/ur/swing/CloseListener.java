// Stand-in for PolyScope's com.ur.swing.CloseListener: told when a keypad (NumberPicker) closes.
package com.ur.swing;

public interface CloseListener
{
  void onClose();
}
